/*
 * Round-trips the framing and packet layers of the socket protocol, and decodes a protobuf message
 * against server protos given as JSON. PacketCodec.encode takes the id, the packet type, a
 * compress-route flag, the route and the body, and decode must give each back unchanged.
 * FrameCodec.packFrame and unpackFrame wrap a payload with its frame type. The protobuf case feeds
 * hand-built wire bytes to ProtobufCodec and compares the JSON it returns.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class PomeloCodecTest {

    @Test
    public void requestsAndPushesRoundTripWithLongIdsAndCompressedRoutes() throws Exception {
        byte[] body = FrameCodec.encodeUtf8("{\"a\":1}");
        // The id 300 is above the one-byte range, so this round trip exercises the multi-byte id
        // encoding.
        PacketCodec.Packet request = PacketCodec.decode(PacketCodec.encode(300, PacketCodec.REQUEST, 0, "game.login", body));
        assertEquals(300, request.getId());
        assertEquals(PacketCodec.REQUEST, request.getType());
        assertEquals("game.login", request.getRoute());
        assertArrayEquals(body, request.getBody());

        // With the compress flag set to 1, the route "513" is still read back as the same string
        // and the flag is kept on the packet.
        PacketCodec.Packet push = PacketCodec.decode(PacketCodec.encode(0, PacketCodec.PUSH, 1, "513", body));
        assertEquals(1, push.getCompressRoute());
        assertEquals("513", push.getRoute());
        assertArrayEquals(body, push.getBody());

        // 70000 is above 65535, so the payload length cannot fit in two bytes, and the frame
        // header's wider length field is tested.
        FrameCodec.Frame frame = FrameCodec.unpackFrame(FrameCodec.packFrame(4, new byte[70000]));
        assertEquals(4, frame.getType());
        assertEquals(70000, frame.getPayload().length);
    }

    @Test
    public void serverProtosDecodeVarintsStringsAndPackedLists() throws Exception {
        JSONObject protos = new JSONObject("{\"onScore\":{"
                + "\"id\":{\"option\":\"required\",\"type\":\"uint32\",\"tag\":1},"
                + "\"name\":{\"option\":\"optional\",\"type\":\"string\",\"tag\":2},"
                + "\"deltas\":{\"option\":\"repeated\",\"type\":\"sint32\",\"tag\":3}}}");
        pomelo.ProtobufCodec codec = new pomelo.ProtobufCodec();
        // Only server protos are configured. The first argument is null.
        codec.configure(null, protos);
        // Trace: 0x08 is tag 1 as a varint, and 0x96 0x01 gives 22 + 1×128 = 150. 0x12 is tag 2
        // with length 2, giving "hi". 0x1a is tag 3 with length 2, packed: zigzag 3 → -2 and 4 →
        // 2.
        byte[] body = {0x08, (byte) 0x96, 0x01, 0x12, 0x02, 'h', 'i', 0x1a, 0x02, 0x03, 0x04};
        assertEquals("{\"id\":150,\"name\":\"hi\",\"deltas\":[-2,2]}", codec.decode("onScore", body));
    }
}
