/*
 * Turns a JSON message string into a compact binary record, guided by a per-route JSON schema.
 * encode looks up the route's field table and checks the parsed message against it with validate.
 * writeFields then walks the message's own keys and emits a tag for each field via tagOf and the
 * value via writeValue. Arrays go through writeRepeated, and nested objects recurse back into
 * writeFields through a fresh MessageWriter whose bytes are length-prefixed. The schema field is
 * shared state read by encode, so it must be set through the constructor or setSchema first.
 */
package app.pomelo;

import android.text.TextUtils;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;

public class JsonSchemaEncoder {

    /**
     * Maps each route to its field table; the no-argument constructor leaves it null.
     */
    private JSONObject schema;

    public JsonSchemaEncoder() {
        super();
    }

    public JSONObject getSchema() {
        return schema;
    }

    public JsonSchemaEncoder(JSONObject defSchema) {
        super();
        schema = defSchema;
    }

    public void setSchema(JSONObject defSchema) {
        schema = defSchema;
    }

    /**
     * Returns the encoded bytes. An empty route or message raises PomeloException with both in its
     * text, and so does a route with no schema entry (isNull is true for a missing key as well as
     * JSON null) or a failed validation. A message that is not a JSON object raises JSONException
     * from the parse.
     */
    public byte[] encode(String route, String msg) throws PomeloException, JSONException {
        if (TextUtils.isEmpty(route) || TextUtils.isEmpty(msg)) {
            throw new PomeloException(XorCipher.xorDecode(new byte[]{}, "") + msg + XorCipher.xorDecode(new byte[]{}, "") + route);
        }

        if (schema.isNull(route)) {
            throw new PomeloException(XorCipher.xorDecode(new byte[]{}, "") + msg + XorCipher.xorDecode(new byte[]{}, "") + route);
        }

        JSONObject proto = schema.getJSONObject(route);

        JSONObject values = new JSONObject(msg);
        if (!validate(values, proto)) {
            throw new PomeloException(XorCipher.xorDecode(new byte[]{}, "") + msg + XorCipher.xorDecode(new byte[]{}, "") + route);
        }

        MessageWriter writer = new MessageWriter();
        if (proto != null) {
            writeFields(writer, proto, values);
            return writer.toByteArray();
        }

        return null;
    }

    /**
     * Checks the values against one field table, recursing for nested tables, and returns false at
     * the first failure rather than throwing. It walks the table's keys, so fields present only in
     * the values are not looked at here.
     */
    private boolean validate(JSONObject valueJson, JSONObject protoJson) throws PomeloException, JSONException {
        if (valueJson == null || protoJson == null) {
            throw new PomeloException(XorCipher.xorDecode(new byte[]{}, "") + valueJson + XorCipher.xorDecode(new byte[]{}, "") + protoJson);
        }

        Iterator<String> it = protoJson.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Each table entry must itself be a JSON object, or getJSONObject throws
            // JSONException; entries without the first decoded property are skipped.
            JSONObject type = protoJson.getJSONObject(key);
            if (type.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
                continue;
            }

            String message = type.getString(XorCipher.xorDecode(new byte[]{}, ""));
            String tag = type.getString(XorCipher.xorDecode(new byte[]{}, ""));
            // An absent nested table falls back to an empty object, so the later isNull(tag)
            // lookups simply find nothing.
            JSONObject prototype = type.isNull(XorCipher.xorDecode(new byte[]{}, "")) ? new JSONObject()
                    : type.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
            JSONObject option = type.isNull(XorCipher.xorDecode(new byte[]{}, "")) ? new JSONObject()
                    : type.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));

            // Enum valueOf throws IllegalArgumentException for a name that is not a SchemaType
            // constant.
            SchemaType t = SchemaType.valueOf(message);
            switch (t) {
                case a:
                    // Under constant a, a key that is missing or JSON null fails the whole check.
                    if (valueJson.isNull(key)) {
                        return false;
                    }
                    break;
                case b:
                    break;
                case c:
                    // For constant c the value is read as an array, and each element is validated
                    // against the nested table named by tag. The continue then skips the
                    // single-object check below, which would fail on an array.
                    if (!valueJson.isNull(key) && !prototype.isNull(tag)) {
                        JSONArray array = valueJson.getJSONArray(key);
                        for (int i = 0; i < array.length(); i++) {
                            if (!validate(array.getJSONObject(i), prototype.getJSONObject(tag))) {
                                return false;
                            }
                        }
                    }
                    continue;
                default:
                    continue;
            }
            // Only constants a and b reach here: a present value with a nested table is checked
            // recursively as an object.
            if (!valueJson.isNull(key) && !prototype.isNull(tag)) {
                if (!validate(valueJson.getJSONObject(key), prototype.getJSONObject(tag))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Iterates the values, not the table, so output order follows the JSONObject's key order and
     * keys with no table entry are dropped without error.
     */
    private void writeFields(MessageWriter writer, JSONObject protos, JSONObject values) throws JSONException {
        Iterator<String> it = values.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = values.get(key);
            if (protos.isNull(key)) {
                continue;
            }
            JSONObject proto = protos.getJSONObject(key);

            String option = proto.getString(XorCipher.xorDecode(new byte[]{}, ""));
            String type = proto.getString(XorCipher.xorDecode(new byte[]{}, ""));
            // getInt throws JSONException if the field number is missing or not numeric.
            int tag = proto.getInt(XorCipher.xorDecode(new byte[]{}, ""));

            SchemaType t = SchemaType.valueOf(option);
            switch (t) {
                case a:
                case b:
                    // A single field is a tag varint followed by the value; for example, field
                    // number 3 of a wire-type-2 type writes tag 26.
                    writer.writeVarint(tagOf(type, tag));
                    writeValue(value, type, writer, protos);
                    break;
                case c:
                    if (value != null) {
                        // The cast throws ClassCastException if the value is not a JSON array, and
                        // an empty array writes nothing at all.
                        JSONArray list = (JSONArray) value;
                        if (list.length() > 0) {
                            writeRepeated(list, proto, writer, protos);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Strings and nested messages carry their own length prefix, so each element gets its own tag.
     * Other types share one tag, so a list of three numbers becomes one tag, a count of 3, then
     * three bare values.
     */
    private void writeRepeated(JSONArray list, JSONObject proto, MessageWriter writer, JSONObject protos) throws JSONException {
        String type = proto.getString(XorCipher.xorDecode(new byte[]{}, ""));
        int tag = proto.getInt(XorCipher.xorDecode(new byte[]{}, ""));

        FieldType fieldType = FieldType.fromName(type);
        if (fieldType == FieldType.STRING || fieldType == FieldType.MESSAGE) {
            // One tagged field per element
            for (int i = 0; i < list.length(); i++) {
                writer.writeTag(tagOf(type, tag));
                writeValue(list.get(i), type, writer, protos);
            }
        } else {
            writer.writeTag(tagOf(type, tag));
            writer.writeVarint(list.length()); // Element count, then the elements.
            for (int i = 0; i < list.length(); i++) {
                writeValue(list.get(i), type, writer, protos);
            }
        }
    }

    /**
     * Numbers are parsed from the value's string form, so JSON numbers and numeric strings both
     * work, while anything else throws NumberFormatException.
     */
    private void writeValue(Object value, String type, MessageWriter writer, JSONObject protos) throws JSONException {
        FieldType t = FieldType.fromName(XorCipher.xorDecode(new byte[]{}, "") + type);

        switch (t) {
            case UINT32:
                writer.writeVarint(Integer.parseInt(value.toString()));
                break;
            case SINT32:
            // INT32 shares the SINT32 path, so both are written by writeSInt32.
            case INT32:
                writer.writeSInt32(Integer.parseInt(value.toString()));
                break;
            case DOUBLE:
                writer.writeDouble(Double.parseDouble(value.toString()));
                break;
            case FLOAT:
                writer.writeFloat(Float.parseFloat(value.toString()));
                break;
            case STRING: {
                // The prefix is the encoded byte count, not the character count; the two differ
                // for non-ASCII text.
                byte[] b = value.toString().getBytes(CharsetHolder.charset);
                writer.writeVarint(b.length);
                writer.writeBytes(b);
                break;
            }
            default: {
                // Nested message, written length-prefixed
                JSONObject messages = protos.isNull(XorCipher.xorDecode(new byte[]{}, "")) ? new JSONObject()
                        : protos.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
                if (!messages.isNull(type)) {
                    MessageWriter m = new MessageWriter();
                    // Encoding into a separate writer makes the length known before the bytes are
                    // copied out; the cast requires the value to be a JSON object.
                    writeFields(m, messages.getJSONObject(type), (JSONObject) value);
                    byte[] b = m.toByteArray();
                    writer.writeVarint(b.length);
                    writer.writeBytes(b);
                }
            }
        }
    }

    // Field number in the high bits, wire type in the low three bits
    private int tagOf(String type, int tag) {
        // Field 1 with wire type 0 gives 8. A field number of 2^28 or more overflows the int
        // shift.
        return (tag << 3) | FieldType.fromName(XorCipher.xorDecode(new byte[]{}, "") + type).getWireType();
    }
}
