/*
 * Applies a repeating-key XOR: byte i is combined with key character i % key length, and the
 * compound assignment narrows the result back to a byte. The passed array is changed in place;
 * xorBytes returns that same array, while decode and xorDecode turn it into a String with the
 * platform default charset. Applying the same key twice restores the original bytes.
 */
package util.codec;

public class XorCipher {

    public static String decode(byte[] enc, String key) {
        return xorDecode(enc, key);
    }

    public static String xorDecode(byte[] enc, String key) {
        final int encLen = enc.length;
        final int keyLen = key.length();
        for (int i = 0; i < encLen; i++) {
            enc[i] ^= key.charAt(i % keyLen);
        }
        return new String(enc);
    }

    public static byte[] xorBytes(byte[] bytes, String key) {
        final int encLen = bytes.length;
        final int keyLen = key.length();
        for (int i = 0; i < encLen; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        return bytes;
    }
}
