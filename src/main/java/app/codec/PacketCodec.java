/*
 * Encodes and decodes the Pomelo message that travels as the body of a data package, using
 * FrameCodec's UTF-8 helpers for plain route names. encode and decode mirror each other field by
 * field. Both consult hasId and hasRoute, so the id and route appear only for the message types
 * that carry them. decode returns a mutable Packet whose route and parsed JSON can be filled in
 * afterwards.
 */
package app.codec;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Pomelo messages, the body of a data package: a flag byte (message type in bits 1-3, compressed
 * route in bit 0), the id as a base-128 varint for requests and responses, the route for
 * requests, notifies and pushes (a two-byte dictionary code, or a length byte and the name), then
 * the body. Types: 0 request, 1 notify, 2 response, 3 push.
 */
public final class PacketCodec {
    public static final int REQUEST = 0;
    public static final int NOTIFY = 1;
    public static final int RESPONSE = 2;
    public static final int PUSH = 3;

    private PacketCodec() {
    }

    private static boolean hasId(int type) {
        return type == REQUEST || type == RESPONSE;
    }

    private static boolean hasRoute(int type) {
        return type == REQUEST || type == NOTIFY || type == PUSH;
    }

    public static byte[] encode(int id, int type, int compressRoute, String route, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: a push with a plain route gives the flag 3 << 1 = 6, and a request with a
        // dictionary route gives 0 << 1 | 1 = 1.
        out.write(type << 1 | (compressRoute > 0 ? 1 : 0));
        if (hasId(type)) {
            // The id goes out low seven bits first, with the high bit set while more bytes follow.
            // The do-while still writes one 0x00 byte for id 0. Example: 300 gives 0xAC then 0x02.
            int rest = id;
            do {
                int b = rest & 0x7f;
                rest >>>= 7;
                out.write(rest != 0 ? b | 0x80 : b);
            } while (rest != 0);
        }
        if (hasRoute(type)) {
            if (compressRoute > 0) {
                // A compressed route arrives as the dictionary code in decimal text. For example,
                // "513" is written as the two bytes 0x02 0x01.
                int code = Integer.parseInt(route);
                out.write(code >> 8 & 0xff);
                out.write(code & 0xff);
            } else {
                byte[] name = route == null ? new byte[0] : FrameCodec.encodeUtf8(route);
                // The name length goes out as one byte, because write keeps only the low eight
                // bits. The UTF-8 bytes follow it.
                out.write(name.length);
                out.write(name, 0, name.length);
            }
        }
        if (body != null) {
            out.write(body, 0, body.length);
        }
        return out.toByteArray();
    }

    public static Packet decode(byte[] bytes) throws PomeloException {
        if (bytes.length == 0) {
            throw new PomeloException("empty message");
        }
        int offset = 0;
        int flag = bytes[offset++] & 0xff;
        Packet packet = new Packet();
        packet.type = flag >> 1 & 0x7;
        packet.compressRoute = flag & 1;
        if (hasId(packet.type)) {
            int shift = 0;
            int b;
            do {
                if (offset >= bytes.length) {
                    throw new PomeloException("truncated id");
                }
                b = bytes[offset++] & 0xff;
                // Rebuilds the varint. For 0xAC 0x02, the first byte adds 44 and moves shift to 7,
                // then 0x02 adds 2 << 7 = 256, giving id 300.
                packet.id |= (b & 0x7f) << shift;
                shift += 7;
            } while (b >= 0x80);
        }
        if (hasRoute(packet.type)) {
            if (packet.compressRoute > 0) {
                // The two code bytes come back as decimal text, so a compressed route round-trips
                // as the same string that encode was given.
                packet.route = String.valueOf((bytes[offset] & 0xff) << 8 | (bytes[offset + 1] & 0xff));
                offset += 2;
            } else {
                int length = bytes[offset++] & 0xff;
                packet.route = FrameCodec.decodeUtf8(Arrays.copyOfRange(bytes, offset, offset + length));
                offset += length;
            }
        }
        // Whatever follows the header is the body, which is empty when nothing is left. For
        // responses, route stays null at this point.
        packet.body = Arrays.copyOfRange(bytes, offset, bytes.length);
        return packet;
    }

    public static final class Packet {
        private int id;
        private int type;
        private int compressRoute;
        private String route;
        private byte[] body;
        private JSONObject json;

        /** The message id. */
        public int getId() {
            return id;
        }

        /** The message type. */
        public int getType() {
            return type;
        }

        /** Above 0 when the route is a dictionary code. */
        public int getCompressRoute() {
            return compressRoute;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public byte[] getBody() {
            return body;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        /**
         * Joins type and id with a colon, so response 7 gives "2:7".
         */
        public String headerKey() {
            return type + ":" + id;
        }

        public String describeHeader() {
            return "type=" + type + " id=" + id + " route=" + route;
        }
    }
}
