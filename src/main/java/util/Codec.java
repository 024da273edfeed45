/*
 * A null json throws NullPointerException, and an empty one encodes to an empty string.
 */
package util;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the JSON handed to the game's script: Base64 of its UTF-8 bytes.
 */
public class Codec {

    public static String encode(String json) {
        return Logger.encodeBase64(json.getBytes(StandardCharsets.UTF_8));
    }
}
