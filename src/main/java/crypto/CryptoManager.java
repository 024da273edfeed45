package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import util.codec.XorCipher;
import util.Logger;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CryptoManager {

    private static CryptoManager instance;
    private static final String
            aliasPrefix = XorCipher.xorDecode(new byte[]{}, ""),
    aliasSuffix = XorCipher.xorDecode(new byte[]{}, "");

    private final String packageName;
    private final k5.a_2 aead;
    private CryptoManager(Context context) throws GeneralSecurityException, IOException {
        o5.a_2.b();

        packageName = context.getPackageName();

        String alias = KeyStoreHelper.getOrCreateKey(KeyStoreHelper.DEFAULT_SPEC);
        c_2.c_3 preset = c_2.c_3.b;
        aead = new s5.a_2.b()
                .a(c_2.e_2.b_3.b())
                .a(context, XorCipher.xorDecode(new byte[]{}, "") + context.getPackageName(), XorCipher.xorDecode(new byte[]{}, "") + context.getPackageName())
                .a(XorCipher.xorDecode(new byte[]{}, "") + alias)
                .a()
                .a()
                .a(k5.a_2.class);
    }

    public static synchronized CryptoManager getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new CryptoManager(context);
        }
        return instance;
    }

    public String encrypt(String plainText, String additionalData) throws GeneralSecurityException {
        byte[] bytes = plainText.getBytes(StandardCharsets.UTF_8);
        String result = Logger.encodeBase64(
                aead.a(bytes,
                        TextUtils.isEmpty(additionalData) ? null : additionalData
                                .getBytes(StandardCharsets.UTF_8)));
        return result;
    }

    public String decrypt(String cipherText, String additionalData) throws GeneralSecurityException {
        byte[] bytes = Logger.decodeBase64(cipherText, Base64.DEFAULT);
        ByteBuffer byteBuffer = ByteBuffer.wrap(
                aead.b(bytes,
                        TextUtils.isEmpty(additionalData) ? null : additionalData
                                .getBytes(StandardCharsets.UTF_8)));
        Object o = StandardCharsets.UTF_8.decode(byteBuffer).toString();
        return (String) o;
    }

}
