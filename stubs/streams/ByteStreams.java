// Stand-in for Okio's file factories (Okio.sink/appendingSink/source) under the renamed names the
// app uses (streams.ByteStreams). Hands on to okio.Okio.
package streams;

import java.io.File;
import java.io.FileNotFoundException;

import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class ByteStreams {
    private ByteStreams() {
    }

    public static ByteOutput output(File file) throws FileNotFoundException {
        return new Output(Okio.sink(file));
    }

    public static ByteOutput appendingOutput(File file) throws FileNotFoundException {
        return new Output(Okio.appendingSink(file));
    }

    public static ByteInput input(File file) throws FileNotFoundException {
        return new Input(Okio.source(file));
    }

    private static final class Output extends ForwardingSink implements ByteOutput {
        Output(Sink sink) {
            super(sink);
        }
    }

    private static final class Input extends ForwardingSource implements ByteInput {
        Input(Source source) {
            super(source);
        }
    }
}
