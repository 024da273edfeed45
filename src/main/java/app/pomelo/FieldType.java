/*
 * Maps schema type names to protobuf wire types: 0 for varint integers, 1 for 64-bit doubles, 5
 * for 32-bit floats, and 2 for length-delimited strings and messages.
 */
package app.pomelo;

import java.util.Locale;

/**
 * A field's type in a Pomelo proto schema; any other name is a nested message.
 */
enum FieldType {
    UINT32(0), SINT32(0), INT32(0), DOUBLE(1), FLOAT(5), STRING(2), MESSAGE(2);

    private final int wireType;

    FieldType(int wireType) {
        this.wireType = wireType;
    }

    /**
     * Matches only the exact lower-case constant name: "uint32" gives UINT32, while "UInt32", a
     * message name like "Player", or null all give MESSAGE.
     */
    static FieldType fromName(String name) {
        for (FieldType type : values()) {
            if (type.name().toLowerCase(Locale.ROOT).equals(name)) {
                return type;
            }
        }
        return MESSAGE;
    }

    int getWireType() {
        return wireType;
    }
}
