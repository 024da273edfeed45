// Stand-in for the repackaged media player's CacheDataSourceFactory (ExoPlayer, obfuscated as
// c_2): reads a URI from the cache when its file is there, else from the upstream factory.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import android.net.Uri;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class c_2 implements DataSource.Factory {

    private final Cache cache;
    private final DataSource.Factory upstream;

    public c_2(Cache cache, DataSource.Factory upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private FileInputStream cached;
            private DataSource network;

            @Override
            public long open(Uri uri) throws IOException {
                // Only a complete file counts as a hit, and network reads are never written to the
                // cache; ExoPlayer's factory with this constructor caches what it reads upstream.
                File file = cache.getFile(uri.toString());
                if (file != null) {
                    cached = new FileInputStream(file);
                    return file.length();
                }
                network = upstream.createDataSource();
                return network.open(uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return cached != null ? cached.read(buffer, offset, length) : network.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (cached != null) {
                    cached.close();
                }
                if (network != null) {
                    network.close();
                }
            }
        };
    }
}
