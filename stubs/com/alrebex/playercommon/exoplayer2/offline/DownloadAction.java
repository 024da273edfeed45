// Stand-in for the repackaged media player's DownloadAction (ExoPlayer): what to download (its
// URI, field c) and the caller's data (field e), written to bytes to travel in an Intent.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DownloadAction {

    public final Uri c;
    public final byte[] e;

    protected DownloadAction(Uri uri, byte[] data) {
        this.c = uri;
        this.e = data;
    }

    byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // Only the URI and data are written; ExoPlayer's format also writes the action type,
            // version and remove flag.
            out.writeUTF(c.toString());
            out.writeInt(e.length);
            out.write(e);
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return bytes.toByteArray();
    }

    /** Reads an action back from toByteArray's bytes. */
    public interface Deserializer {
        DownloadAction readFromBytes(byte[] bytes) throws IOException;
    }

    static Uri readUri(DataInputStream in) throws IOException {
        return Uri.parse(in.readUTF());
    }

    static byte[] readData(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    static DataInputStream open(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }
}
