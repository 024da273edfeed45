/*
 * Gives every socket callback an empty default body, so a subclass overrides only the events it
 * handles. Each callback receives the socket, so a listener can compare it with the socket it
 * currently holds.
 */
package network;

import androidx.annotation.Nullable;

import okio.ByteString;

/**
 * Socket events, all on the main thread. Override the ones needed.
 */
public abstract class SocketListener {
    /** The socket opened; by default the same as {@link #onSuccess}. */
    public void onConnected(Socket socket, Response response) {
        // A subclass that overrides only onSuccess therefore also sees successful opens.
        onSuccess(socket, response);
    }

    public void onSuccess(Socket socket, Response response) {
    }

    public void onMessage(Socket socket, ByteString message) {
    }

    /** The server began to close the socket. */
    public void onClosing(Socket socket, int code, String reason) {
    }

    public void onConnectionClosed(Socket socket, int code, String reason) {
    }

    /**
     * Handlers must check response for null, since the annotation allows a failure without any
     * server reply.
     */
    public void onFailure(Socket socket, Throwable error, @Nullable Response response) {
    }
}
