/*
 * Builds a query of app_id plus the caller's parameters, URL-encoding each value, then reads the
 * reply over a blocking HttpURLConnection. The calling thread waits up to each 10-second timeout.
 */
package ads.dispatch

import com.alrebex.AdSdk
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** GET requests to the ad server at AdSdk.serverUrl, and to tracking URLs. */
internal object AdServer {

    /** Sends the app id and the given parameters to the server path and returns the body. */
    fun get(path: String, params: Map<String, Any?>): String {
        // The caller's map is added after app_id, so a caller key app_id replaces it; only values
        // are encoded, never keys.
        val query = (mapOf("app_id" to AdSdk.appId) + params).filterValues { it != null }.entries
            .joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        return read("${AdSdk.serverUrl.trimEnd('/')}$path?$query")
    }

    fun read(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            // Any status except 200 throws, including other 2xx codes, so the body is read only on
            // success.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("HTTP ${connection.responseCode} from $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
