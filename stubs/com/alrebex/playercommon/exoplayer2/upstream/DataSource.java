// Stand-in for the repackaged media player's DataSource (ExoPlayer): a readable source of bytes
// for one URI, made by a Factory.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Here open takes a Uri, where ExoPlayer's takes a DataSpec.
 */
public interface DataSource {

    /** Opens uri and returns its length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
