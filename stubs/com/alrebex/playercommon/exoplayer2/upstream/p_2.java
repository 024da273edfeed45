// Stand-in for the repackaged media player's DefaultHttpDataSourceFactory (ExoPlayer, obfuscated
// as p_2): HTTP(S) GETs with the given user agent, through HttpURLConnection.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class p_2 implements DataSource.Factory {

    private final String userAgent;

    public p_2(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                // Always fetches from the start with no Range header, since open gets only a Uri.
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    // A non-2xx answer is a plain IOException here, not ExoPlayer's
                    // InvalidResponseCodeException.
                    throw new IOException("Response code: " + code);
                }
                in = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
