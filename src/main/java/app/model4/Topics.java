/*
 * Holds a list of topic names plus three shared topic-name constants that other code can read as
 * static fields.
 */
package app.model4;

import java.util.List;

import entity.BaseModel;
import annotation.SerializedField;
import util.codec.XorCipher;

public class Topics extends BaseModel {
    @SerializedField("")
    public List<String> topics = null;

    public static String EXCHANGE_TOPIC = "exchange";
    public static String EMPTY_TOPIC = "";
    public static String SUBSCRIBE_TOPIC = "subscribe";

    static {
        // The static initializer runs once when the class loads and overwrites each literal above
        // with a value from XorCipher.xorDecode, so readers see the decoded strings, not the
        // literals; the fields are public and non-final, so other code can also reassign them.
        EXCHANGE_TOPIC = XorCipher.xorDecode(new byte[]{}, "");
        EMPTY_TOPIC = XorCipher.xorDecode(new byte[]{}, "");
        SUBSCRIBE_TOPIC = XorCipher.xorDecode(new byte[]{}, "");
    }
}
