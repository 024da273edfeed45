/*
 * Runs Connection against a local GameServer and records what reaches its SocketListener. Open,
 * closing and failure calls are logged as strings in order, and binary messages are kept as raw
 * frames. The test opens a connection, sends a framed request, reads the framed reply, and stops
 * the server to see the close. It then connects to the now-dead port to see the failure and the
 * FAILED state. The static await helper is reused by other test classes.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.codec.FrameCodec;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import network.Socket;
import network.SocketListener;
import network.Response;

import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * Lifecycle callbacks in arrival order, such as "open 101" or "closing 1001".
     */
    private final List<String> events = new ArrayList<>();
    private final List<byte[]> frames = new ArrayList<>();

    private final SocketListener listener = new SocketListener() {
        @Override
        public void onSuccess(Socket socket, Response response) {
            events.add("open " + response.code());
        }

        @Override
        public void onMessage(Socket socket, ByteString message) {
            frames.add(message.toByteArray());
        }

        @Override
        public void onClosing(Socket socket, int code, String reason) {
            events.add("closing " + code);
        }

        @Override
        public void onFailure(Socket socket, Throwable error, Response response) {
            events.add("failure");
        }
    };

    /**
     * Polls for up to 250 rounds, about five seconds. Each round advances the main looper and also
     * sleeps in real time, so network threads can deliver in between. It fails the test if the
     * condition never holds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock moves too (delayed dispatch)
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void tearDown() throws Exception {
        GameServer.stop();
    }

    @Test
    public void opensSendsFramesAndPassesTheRepliesAndFailuresOn() throws Exception {
        // Port 0 lets the server choose a free port, and start returns the port actually bound.
        int port = GameServer.start(0);
        Connection connection = new Connection("ws://127.0.0.1:" + port + "/key", listener);
        await(() -> !events.isEmpty());
        // 101 is the HTTP status for a completed WebSocket upgrade.
        assertEquals("open 101", events.get(0));

        // sendBinary returns true here once the packed frame of type 1 with payload "{}" is
        // accepted for sending.
        assertTrue(connection.sendBinary(ByteString.of(FrameCodec.packFrame(1, FrameCodec.encodeUtf8("{}")))));
        await(() -> !frames.isEmpty());
        FrameCodec.Frame reply = FrameCodec.unpackFrame(frames.get(0));
        assertEquals(1, reply.getType());
        // The reply keeps frame type 1, and its JSON payload carries code 200.
        assertEquals(200, new JSONObject(FrameCodec.decodeUtf8(reply.getPayload())).getInt("code"));

        GameServer.stop();
        // Stopping the server makes the connection see close code 1001, which is the WebSocket
        // "going away" code, and end in CLOSED.
        await(() -> events.contains("closing 1001"));
        assertEquals(Connection.State.CLOSED, connection.getState());

        // Nothing listens on the port any more, so this connection gets only onFailure and ends in
        // FAILED.
        Connection refused = new Connection("ws://127.0.0.1:" + port + "/key", listener);
        await(() -> events.contains("failure"));
        assertEquals(Connection.State.FAILED, refused.getState());
    }
}
