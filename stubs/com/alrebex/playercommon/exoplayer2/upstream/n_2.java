// Stand-in for the repackaged media player's DefaultDataSourceFactory (ExoPlayer, obfuscated as
// n_2): local files are read directly, every other URI goes to the given network factory.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class n_2 implements DataSource.Factory {

    private final DataSource.Factory networkFactory;

    /** transferListener is accepted for the library's form and not used. */
    public n_2(Context context, Object transferListener, DataSource.Factory networkFactory) {
        this.networkFactory = networkFactory;
    }

    @Override
    public DataSource createDataSource() {
        DataSource network = networkFactory.createDataSource();
        return new DataSource() {
            private FileInputStream file;

            @Override
            public long open(Uri uri) throws IOException {
                // Only the file scheme is read locally; ExoPlayer's DefaultDataSource also reads
                // scheme-less paths, assets and content URIs itself.
                if ("file".equals(uri.getScheme())) {
                    File source = new File(uri.getPath());
                    file = new FileInputStream(source);
                    return source.length();
                }
                return network.open(uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return file != null ? file.read(buffer, offset, length) : network.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (file != null) {
                    file.close();
                } else {
                    network.close();
                }
            }
        };
    }
}
