/*
 * Feeds SocketClient frames straight into onMessage, without a socket, to check how received
 * packets are routed. A RESPONSE is matched to the pending request by id, and its callback sees
 * that request's route. A PUSH goes to the callback registered for its route. A frame of type 5
 * calls the kick handler. Every callback writes to one list, so the expected string also checks
 * the order of handling.
 */
package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.codec.FrameCodec;
import app.codec.PacketCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    private final List<String> seen = new ArrayList<>();

    /**
     * Packs the body into a frame of the given type and hands it to onMessage as if the socket had
     * received it.
     */
    private static void feed(SocketClient client, int type, byte[] body) {
        client.onMessage(ByteBuffer.wrap(FrameCodec.packFrame(type, body)));
    }

    @Test
    public void repliesGoToTheirRequestPushesToTheirRouteAndAKickToTheKickHandler() {
        SocketClient client = new SocketClient();
        client.request("game.echo", "{\"a\":1}", p -> seen.add(p.getRoute() + " " + p.getJson()));
        client.addRouteCallback("onChat", p -> seen.add("push " + p.getRoute() + " " + p.getJson()));
        client.setKickHandler(() -> seen.add("kick"));

        // The response has id 1 and a null route. The callback still prints "game.echo", so the
        // client supplies the route from the request that used id 1.
        feed(client, 4, PacketCodec.encode(1, PacketCodec.RESPONSE, 0, null, FrameCodec.encodeUtf8("{\"code\":200}")));
        feed(client, 4, PacketCodec.encode(0, PacketCodec.PUSH, 0, "onChat", FrameCodec.encodeUtf8("{\"m\":\"hi\"}")));
        // A type 5 frame with no body reaches the kick handler.
        feed(client, 5, null);
        assertEquals("[game.echo {\"code\":200}, push onChat {\"m\":\"hi\"}, kick]", seen.toString());

        // The handshake's status key is a hidden string: a Pomelo handshake reply is not accepted.
        feed(client, 1, FrameCodec.encodeUtf8("{\"code\":200,\"sys\":{\"heartbeat\":10}}"));
        assertFalse(client.isHandshaked());
    }
}
