/*
 * get and post share one request method. It opens a connection, writes a UTF-8 JSON body only for
 * post, and reads the whole response body only on a 200. Any other status returns null without
 * logging, and any exception is logged and also returns null, so callers test for null instead of
 * catching.
 */
package network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP calls of the report uploader: each returns the response body, or null on failure. */
public class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    public static String get(String url) {
        return request(url, null);
    }

    public static String post(String url, String jsonBody) {
        return request(url, jsonBody);
    }

    private static String request(String url, String jsonBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null body means GET, so no method change and no output stream are set.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 returns null, including 201 and 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Stops at end of stream, where read returns -1; read returns 0 only for an empty
                // buffer, and this buffer has 4096 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Decodes as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w("HttpClient", url + ": " + e);
            return null;
        } finally {
            // Runs after both returns and after the catch, so the connection is always
            // disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
