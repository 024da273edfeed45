/*
 * Turns each subtitle buffer into a DvbSubtitle through one shared DvbParser, built from the first
 * initialization entry and cleared when reset is requested.
 */
package dvb;

import com.alrebex.playercommon.exoplayer2.text.c_2;
import com.alrebex.playercommon.exoplayer2.util.r_2;

import java.util.List;

public final class DvbDecoder extends c_2 {
    private final DvbParser parser;

    public DvbDecoder(List<byte[]> list) {
        super("DvbDecoder");
        r_2 initializationData = new r_2(list.get(0));
        // Only list element 0 is read; two successive D() calls supply the parser's two arguments
        // in order.
        this.parser = new DvbParser(initializationData.D(), initializationData.D());
    }

    @Override
    protected DvbSubtitle a(byte[] data, int length, boolean reset) {
        if (reset) {
            this.parser.reset();
        }
        return new DvbSubtitle(this.parser.parse(data, length));
    }
}
