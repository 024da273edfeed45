/*
 * Base64 decoding, key setup and decryption all sit in one try block. Bad Base64, a null key, a
 * key shorter than 8 bytes, or a padding error (which a wrong key usually causes) therefore each
 * yield null instead of an exception.
 */
package util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts the device data the app saved: Base64 text of DES (ECB, PKCS5 padding) with an
 * 8-byte key.
 */
public class DesCipher {

    /** The plain text of {@code data}, or null when it can't be decrypted with {@code key}. */
    public static String decrypt(byte[] key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses only the first 8 bytes of a longer key.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return new String(cipher.doFinal(Logger.decodeBase64(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
