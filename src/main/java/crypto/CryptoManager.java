/*
 * Gives the process one shared object for authenticated encryption through Tink's Aead. The
 * constructor registers the AEAD config and ensures a keystore key exists through KeyStoreHelper.
 * It then hands that key's alias, as a master key URI, to AndroidKeysetManager. The manager keeps
 * an AES-256-GCM keyset in shared preferences named after the package. encrypt and decrypt take
 * UTF-8 text plus optional associated data, which must be identical in both calls. Ciphertext is
 * carried as Base64.
 */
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

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AesGcmKeyManager;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import util.codec.XorCipher;
import util.Logger;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CryptoManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CryptoManager instance;
    private static final String
            aliasPrefix = XorCipher.xorDecode(new byte[]{}, ""),
    aliasSuffix = XorCipher.xorDecode(new byte[]{}, "");

    private final String packageName;
    private final Aead aead;
    private CryptoManager(Context context) throws GeneralSecurityException, IOException {
        // Registration must happen before getPrimitive(Aead.class) below can resolve an Aead.
        AeadConfig.register();

        packageName = context.getPackageName();

        // The keystore key must exist before the keyset manager is pointed at it through the
        // master key URI.
        String alias = KeyStoreHelper.getOrCreateKey(KeyStoreHelper.DEFAULT_SPEC);
        aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
                .withSharedPref(context, XorCipher.xorDecode(new byte[]{}, "") + context.getPackageName(), XorCipher.xorDecode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(XorCipher.xorDecode(new byte[]{}, "") + alias)
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. If construction throws,
     * instance stays null and the next call tries again. Contexts passed after the first
     * successful call are ignored.
     */
    public static synchronized CryptoManager getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new CryptoManager(context);
        }
        return instance;
    }

    public String encrypt(String plainText, String additionalData) throws GeneralSecurityException {
        byte[] bytes = plainText.getBytes(StandardCharsets.UTF_8);
        return Logger.encodeBase64(
                aead.encrypt(bytes,
                        TextUtils.isEmpty(additionalData) ? null : additionalData
                                .getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String cipherText, String additionalData) throws GeneralSecurityException {
        // aead.decrypt throws GeneralSecurityException when the tag does not verify, for example
        // when the additionalData differs from the one used to encrypt.
        byte[] bytes = Logger.decodeBase64(cipherText, Base64.DEFAULT);
        ByteBuffer byteBuffer = ByteBuffer.wrap(
                aead.decrypt(bytes,
                        TextUtils.isEmpty(additionalData) ? null : additionalData
                                .getBytes(StandardCharsets.UTF_8)));
        return StandardCharsets.UTF_8.decode(byteBuffer).toString();
    }

}
