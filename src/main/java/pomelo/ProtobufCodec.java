/*
 * Turns message bodies into bytes and back. Encoding is handed to a JsonSchemaEncoder whose schema
 * configure sets. Decoding walks the body with a cursor and builds a JSONObject field by field
 * from the route's server protos. The buffer and offset fields are that cursor, shared by
 * readMessage, readValue, readVarint and readLittleEndian, so one instance must not decode two
 * bodies at once. configure must run before decode, or no route is known.
 */
package pomelo;

import app.pomelo.JsonSchemaEncoder;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pomelo's protobuf codec for message bodies: encodes by the client protos of the handshake
 * (through {@link JsonSchemaEncoder}) and decodes by the server protos. A schema maps each field
 * name to {option, type, tag}; nested message types sit under "__messages".
 */
public class ProtobufCodec {
    private static final String MESSAGES = "__messages";

    private final JsonSchemaEncoder encoder = new JsonSchemaEncoder(new JSONObject());
    private JSONObject decodeProtos = new JSONObject();
    private byte[] buffer;
    private int offset;

    /**
     * A null schema is replaced by an empty object, so decode then throws a PomeloException for
     * every route instead of a NullPointerException.
     */
    public void configure(JSONObject encodeProtos, JSONObject decodeProtos) {
        encoder.setSchema(encodeProtos == null ? new JSONObject() : encodeProtos);
        this.decodeProtos = decodeProtos == null ? new JSONObject() : decodeProtos;
    }

    public byte[] encode(String route, String json) throws PomeloException, JSONException {
        return encoder.encode(route, json);
    }

    public String decode(String route, byte[] body) throws PomeloException, JSONException {
        JSONObject protos = decodeProtos.optJSONObject(route);
        if (protos == null) {
            throw new PomeloException("no protos for " + route);
        }
        // Resets the shared cursor to the start of this body; the full body length bounds the
        // top-level message.
        buffer = body;
        offset = 0;
        return readMessage(protos, body.length).toString();
    }

    /**
     * Reads keys and values until the cursor reaches end. At the top level end is the body length;
     * for a nested message it is the offset plus the message's length prefix. A field that appears
     * again overwrites a scalar but appends to a repeated list.
     */
    private JSONObject readMessage(JSONObject protos, int end) throws JSONException {
        JSONObject msg = new JSONObject();
        while (offset < end) {
            // The key varint holds the tag shifted left by 3, plus the wire type, and the shift
            // drops the wire type. For example, key 0x12 (18) gives tag 2. The wire type is never
            // checked, because the schema's type decides how the value is read.
            int tag = readVarint() >>> 3;
            String name = fieldOf(protos, tag);
            JSONObject proto = protos.getJSONObject(name);
            String type = proto.getString("type");
            if ("repeated".equals(proto.getString("option"))) {
                JSONArray list = msg.optJSONArray(name);
                if (list == null) {
                    list = new JSONArray();
                    msg.put(name, list);
                }
                // A packed list has one length prefix followed by the values back to back. Java
                // evaluates readVarint() before offset, so stop is counted from just past the
                // prefix.
                if (isPacked(type)) {
                    int stop = readVarint() + offset;
                    while (offset < stop) {
                        list.put(readValue(type, protos));
                    }
                } else {
                    list.put(readValue(type, protos));
                }
            } else {
                msg.put(name, readValue(type, protos));
            }
        }
        return msg;
    }

    /**
     * Finds the field name by tag with a linear scan over the schema's keys, skipping the
     * nested-message table. A tag that is not in the protos throws JSONException, which aborts the
     * whole decode.
     */
    private static String fieldOf(JSONObject protos, int tag) throws JSONException {
        Iterator<String> names = protos.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (!MESSAGES.equals(name) && protos.getJSONObject(name).getInt("tag") == tag) {
                return name;
            }
        }
        throw new JSONException("unknown tag " + tag);
    }

    /**
     * Packed here means numeric: any type ending in int32 (uint32, int32, sint32), plus float and
     * double. Strings and nested messages are read one per key.
     */
    private static boolean isPacked(String type) {
        return !"string".equals(type) && (type.endsWith("int32") || "float".equals(type) || "double".equals(type));
    }

    private Object readValue(String type, JSONObject protos) throws JSONException {
        switch (type) {
            case "uint32":
                return readVarint();
            case "int32":
            // Both int32 and sint32 are read as zigzag, and v >>> 1 ^ -(v & 1) maps 0, 1, 2, 3 to
            // 0, -1, 1, -2. For example, 3 gives 1 ^ -1 = -2.
            case "sint32": {
                int v = readVarint();
                return v >>> 1 ^ -(v & 1);
            }
            case "float":
                // Reads four fixed bytes, least significant first, and reinterprets them as IEEE
                // 754 float bits.
                return Float.intBitsToFloat((int) readLittleEndian(4));
            case "double":
                return Double.longBitsToDouble(readLittleEndian(8));
            case "string": {
                int length = readVarint();
                // The length prefix counts UTF-8 bytes, not characters.
                String s = new String(buffer, offset, length, StandardCharsets.UTF_8);
                offset += length;
                return s;
            }
            default: {
                // A nested type is looked up first in the current message's own __messages table,
                // then in the top-level __messages of decodeProtos. A type found in neither throws
                // JSONException.
                JSONObject nested = protos.has(MESSAGES) ? protos.getJSONObject(MESSAGES).optJSONObject(type) : null;
                if (nested == null) {
                    nested = decodeProtos.getJSONObject(MESSAGES).getJSONObject(type);
                }
                int length = readVarint();
                // The nested message ends at the cursor position after its length prefix plus that
                // length.
                return readMessage(nested, offset + length);
            }
        }
    }

    /**
     * Reads a base-128 varint: low 7 bits first, with the high bit set while more bytes follow.
     * For example, bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300. Reading past the buffer's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private int readVarint() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = buffer[offset++] & 0xff;
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while (b >= 0x80);
        return value;
    }

    /**
     * Assembles count bytes least significant first. For example, 00 00 80 3F gives 0x3F800000,
     * the bits of 1.0f.
     */
    private long readLittleEndian(int count) {
        long bits = 0;
        for (int i = 0; i < count; i++) {
            bits |= (long) (buffer[offset++] & 0xff) << 8 * i;
        }
        return bits;
    }
}
