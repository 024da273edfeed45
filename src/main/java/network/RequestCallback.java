package network;

import androidx.annotation.Nullable;

import okio.ByteString;

/**
 * Socket events, all on the main thread. Override the ones needed.
 */
public abstract class RequestCallback {
    /** The socket opened; by default the same as {@link #onSuccess}. */
    public void onConnected(Request request, Response response) {
        onSuccess(request, response);
    }

    public void onSuccess(Request request, Response response) {
    }

    public void onMessage(Request request, ByteString message) {
    }

    /** The server began to close the socket. */
    public void onError(Request request, int code, String reason) {
    }

    public void onConnectionClosed(Request request, int code, String reason) {
    }

    public void onFailure(Request request, Throwable error, @Nullable Response response) {
    }
}
