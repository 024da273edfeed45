/*
 * Wraps one OkHttp WebSocket and passes its callbacks on to a SocketListener. OkHttp calls the
 * inner Events on its own threads. Each event updates state there at once, then is posted to the
 * main looper, where it runs only if the connection is still not cancelled and has a listener.
 * cancel stops all delivery, while close still lets the closing and closed events through.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import network.Socket;
import network.SocketListener;
import network.Response;
import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One socket to a game server endpoint, over OkHttp's WebSocket. It starts connecting when
 * created; its listener hears every event on the main thread until the socket is cancelled.
 */
public class Connection implements Socket {
    public enum State {
        RUNNING, OPEN, FAILED, CLOSED;

        /** A cancelled socket is a closed one. */
        public static final State CANCELLED = CLOSED;
    }

    /**
     * One client shared by every Connection, so all sockets use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String id = UUID.randomUUID().toString();
    private final WebSocket socket;
    /**
     * Written on OkHttp threads and read from others, hence volatile. getState can show a change
     * before the listener hears of it on the main thread.
     */
    private volatile State state = State.RUNNING;
    private volatile boolean cancelled;
    private boolean selected;
    private SocketListener listener;

    public Connection(String url, SocketListener listener) {
        // Assigned before newWebSocket, because callbacks may start arriving on OkHttp threads as
        // soon as the call begins.
        this.listener = listener;
        socket = CLIENT.newWebSocket(new okhttp3.Request.Builder().url(url).build(), new Events());
    }

    public State getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void markSelected() {
        selected = true;
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /** Drops the socket at once; its listener hears nothing more. */
    public void cancel() {
        // cancelled is set before the socket is cancelled, so post drops any callback that the
        // cancel provokes.
        cancelled = true;
        state = State.CLOSED;
        socket.cancel();
    }

    public void close() {
        state = State.CLOSED;
        // 1000 is the WebSocket normal-closure code. Unlike cancel, this still lets the listener
        // hear onClosing and onConnectionClosed.
        socket.close(1000, null);
    }

    public boolean send(String text) {
        return socket.send(text);
    }

    public boolean sendBinary(ByteString bytes) {
        return socket.send(bytes);
    }

    private void post(State next, Runnable event) {
        // Checked twice: here on the OkHttp thread, and again in the posted task. A cancel that
        // lands between posting and running therefore also suppresses the event.
        if (cancelled) {
            return;
        }
        if (next != null) {
            state = next;
        }
        handler.post(() -> {
            if (!cancelled && listener != null) {
                event.run();
            }
        });
    }

    private final class Events extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            Response r = new Response(response.code(), response.message());
            post(State.OPEN, () -> listener.onConnected(Connection.this, r));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Text frames become UTF-8 bytes, so the listener always receives a ByteString.
            ByteString bytes = ByteString.of(text.getBytes(StandardCharsets.UTF_8));
            post(null, () -> listener.onMessage(Connection.this, bytes));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            post(null, () -> listener.onMessage(Connection.this, bytes));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the peer's close with the same code to finish the closing handshake.
            webSocket.close(code, null);
            post(State.CLOSED, () -> listener.onClosing(Connection.this, code, reason));
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            post(State.CLOSED, () -> listener.onConnectionClosed(Connection.this, code, reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            // response is null when the failure came before any HTTP reply, so the listener may
            // receive a null Response.
            Response r = response == null ? null : new Response(response.code(), response.message());
            post(State.FAILED, () -> listener.onFailure(Connection.this, t, r));
        }
    }
}
