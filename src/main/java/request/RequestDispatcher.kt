/*
 * Builds an OkHttp request from an HttpRequest and enqueues it on the backend's client, so the
 * call runs off the calling thread. The outcome goes back to the callback through backend.post. A
 * transport error becomes onFailure with the exception text, a reply outside 2xx becomes onFailure
 * with the code and body, and only a 2xx reply reaches onSuccess.
 */
package request

import android.util.Log
import callback.ResponseCallback
import client.HttpClient
import client.LogConfig
import http.HttpMethod
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Sends requests through the backend that client.HttpClient holds, and hands each answer to its
 * callback on the backend's main thread.
 */
object RequestDispatcher {

    /**
     * requestId is handed back untouched, so one callback can tell its requests apart. With a null
     * callback the answer is still read and logged, then dropped.
     */
    fun send(requestId: Int, request: HttpRequest, callback: ResponseCallback<String>?) {
        val backend = HttpClient.getInstance().backend
        if (LogConfig.isDebug()) {
            Log.d(LogConfig.getTag(), "${request.method} ${request.url} ${request.params}")
        }
        backend.client.newCall(build(request)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                backend.post { callback?.onFailure(requestId, e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body must be read here, on OkHttp's thread, because the posted block runs
                // later. use closes the response once the body is read, and a null body becomes an
                // empty string.
                val body = response.use { it.body?.string() ?: "" }
                if (LogConfig.isDebug()) {
                    Log.d(LogConfig.getTag(), "${response.code} ${request.url} $body")
                }
                backend.post {
                    // isSuccessful and code still work after close, because they come from the
                    // status line, not the body.
                    if (response.isSuccessful) {
                        callback?.onSuccess(requestId, body)
                    } else {
                        callback?.onFailure(requestId, "HTTP ${response.code}: $body")
                    }
                }
            }
        })
    }

    /** Sends a request whose answer nobody waits for. */
    fun dispatch(request: HttpRequest) = send(0, request, null)

    private fun build(request: HttpRequest): Request {
        // A null param value becomes an empty string and every other value becomes its toString,
        // so 5 is sent as "5".
        val params = request.params.mapValues { it.value?.toString() ?: "" }
        return when (request.method) {
            HttpMethod.GET -> {
                // toHttpUrl throws IllegalArgumentException for a URL it cannot parse. That
                // happens inside send, on the caller's thread, before anything is enqueued.
                val url = request.url.toHttpUrl().newBuilder()
                params.forEach { (name, value) -> url.addQueryParameter(name, value) }
                Request.Builder().url(url.build()).build()
            }
            HttpMethod.POST -> {
                val form = FormBody.Builder()
                params.forEach { (name, value) -> form.add(name, value) }
                Request.Builder().url(request.url).post(form.build()).build()
            }
        }
    }
}
