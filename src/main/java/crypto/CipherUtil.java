/*
 * Encrypts and decrypts strings with a symmetric cipher whose key is built straight from a
 * password string. Both methods first force the password to 16 characters, turn it into key bytes,
 * then build a Cipher from a decoded transformation name. Ciphertext travels as Base64 through
 * Logger. Errors are printed and returned as null rather than thrown.
 */
package crypto;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import util.codec.XorCipher;
import util.Logger;

/**
 * 使用对称密钥加密与解密
 */
public class CipherUtil {

    /**
     * 加密
     *
     * @param content  需要被加密的字符串
     * @param password 加密需要的密码
     * @return 密文
     */
    public static String encrypt(String content, String password) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one prints a decoded string
            // and returns null before any cipher work.
            if (TextUtils.isEmpty(password)) {
                System.out.print(XorCipher.xorDecode(new byte[]{}, ""));
                return null;
            }

            // 密钥截断或补齐到16位
            int length = password.length();
            // For example, a 20-character password keeps its first 16 characters. A 10-character
            // password runs the loop diff = 6 times, appending the decoded filler each time.
            if (length != 16) {
                if (length > 16) {
                    password = password.substring(0, 16);
                } else if (length < 16) {
                    int diff = 16 - length;
                    for (int i = 0; i < diff; i++) {
                        password = password + XorCipher.xorDecode(new byte[]{}, "");
                    }
                }
            }


            // The charset and key algorithm must match the ones in decrypt, or the same password
            // yields a different key and decryption fails.
            byte[] raw = password.getBytes(XorCipher.xorDecode(new byte[]{}, ""));
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, XorCipher.xorDecode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // A null content throws here; the catch below turns that into a null result.
            byte[] encrypted = cipher.doFinal(content.getBytes(XorCipher.xorDecode(new byte[]{}, "")));
            return Logger.encodeBase64(encrypted);
        } catch (Exception ex) {
            // Any failure, from a bad charset name to a cipher error, is only printed, and the
            // method falls through to return null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param content  待解密内容
     * @param password 解密密钥
     */
    public static String decrypt(String content, String password) {
        // Unlike encrypt, there is no empty check, so a null password throws at length() and ends
        // as null through the outer catch.
        try {
            // 密钥截断或补齐到16位
            int length = password.length();
            if (length != 16) {
                if (length > 16) {
                    password = password.substring(0, 16);
                } else if (length < 16) {

                    // The bound 16 - length uses the original length, which is fixed, so this pads
                    // the same number of times as encrypt.
                    for (int i = 0; i < 16 - length; i++) {
                        password = password + XorCipher.xorDecode(new byte[]{}, "");
                    }
                }
            }
            byte[] raw = password.getBytes(XorCipher.xorDecode(new byte[]{}, ""));
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, XorCipher.xorDecode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encrypted = Logger.decodeBase64(content);
            // A wrong key or corrupted Base64 data fails in doFinal. Only its message is printed
            // here, and null is returned.
            try {
                byte[] original = cipher.doFinal(encrypted);
                String originalString = new String(original, XorCipher.xorDecode(new byte[]{}, ""));
                return originalString;
            } catch (Exception ex) {
                System.out.println(ex.toString());
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
