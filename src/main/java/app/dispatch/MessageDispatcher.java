/*
 * Each socket open replaces the previous SocketClient, so at most one client exists at a time.
 * Frames, requests and stop all act on that current client and do nothing once it is null. Session
 * state moves to CONNECTED, then to LOGGED_IN after the handshake, and to DISCONNECTED on close or
 * failure.
 */
package app.dispatch;

import app.session.SessionManager;
import app.socket.SocketClient;

import client.PacketCallback;

import java.nio.ByteBuffer;

import okio.ByteString;

/**
 * Owns the Pomelo client of the current socket: starts the handshake when the socket opens,
 * hands it every frame, and tells {@link SessionManager} how the session stands.
 */
public class MessageDispatcher {
    private static MessageDispatcher instance;

    private SocketClient client;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void onOpened() {
        // Drops any client left from an earlier socket before building the new one.
        stop();
        client = new SocketClient();
        client.setHandshakeHandler((c, body) -> SessionManager.getInstance().setState(SessionManager.State.LOGGED_IN));
        client.setKickHandler(() -> SessionManager.getInstance().stop());
        // CONNECTED is set before the handshake goes out, so it is already in place when the
        // handshake handler sets LOGGED_IN.
        SessionManager.getInstance().setState(SessionManager.State.CONNECTED);
        client.sendHandshake();
    }

    public void onMessage(ByteString frame) {
        if (client != null) {
            client.onMessage(ByteBuffer.wrap(frame.toByteArray()));
        }
    }

    public void onClosed(int code, String reason) {
        stop();
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);
    }

    public void onFailure(String reason) {
        // A failure is handled as a close with code 0; the reason is never used.
        onClosed(0, reason);
    }

    public void stop() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /** Sends a request on the current socket; false when there is none. */
    public boolean request(String route, String json, PacketCallback callback) {
        return client != null && client.request(route, json, callback);
    }
}
