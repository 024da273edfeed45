/*
 * Bundles one OkHttp client with a Handler bound to the main looper, so one object serves for
 * network calls and for getting back to the main thread. Callers reach it through
 * create(context).build(). The builder keeps only the context and makes both parts at build time.
 */
package client;

import android.content.Context;
import android.os.Handler;

import okhttp3.OkHttpClient;

/** The network backend of the in-house HTTP library: an OkHttp client and the app's main thread. */
public final class LiveBackend {
    private final OkHttpClient client;
    private final Handler mainHandler;

    private LiveBackend(OkHttpClient client, Handler mainHandler) {
        this.client = client;
        this.mainHandler = mainHandler;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public LiveBackend build() {
            // Each build makes a fresh OkHttpClient and Handler, so two backends never share
            // either one. getMainLooper ties posted tasks to the main thread whatever thread calls
            // build.
            return new LiveBackend(new OkHttpClient(), new Handler(context.getMainLooper()));
        }
    }
}
