// Replacement for the repackaged media library's DVB subtitle: the cues of one decoded buffer.
package dvb;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public final class DvbSubtitle {
    private final List<Rect> cues;

    public DvbSubtitle(List<Rect> cues) {
        this.cues = Collections.unmodifiableList(cues);
    }

    public List<Rect> getCues() {
        return cues;
    }
}
