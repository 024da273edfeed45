/*
 * Keeps a symmetric key in a keystore provider, generating it once under the alias of a
 * KeyGenParameterSpec. The static initializer decodes the provider, algorithm and default alias,
 * then builds DEFAULT_SPEC, which CryptoManager passes to getOrCreateKey. getOrCreateKey validates
 * the spec, checks for the alias with containsAlias, and calls generateKey only when the alias is
 * absent. Both of those helpers read the provider field set in the initializer.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import util.codec.XorCipher;

/**
 * An helper class to abstract all the boilerplate code for KeyStore operations.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper {

    /**
     * Key length in bits. validateSpec rejects any spec of another size.
     */
    private static final int KEY_SIZE = 256;
    private static String provider;

    static final String keyAlgorithm;
    static String defaultAlias;

    @NonNull
    public static final KeyGenParameterSpec DEFAULT_SPEC;

    static {
        provider = XorCipher.xorDecode(new byte[]{}, "");
        keyAlgorithm = XorCipher.xorDecode(new byte[]{}, "");
        defaultAlias = XorCipher.xorDecode(new byte[]{}, "");
        // Assigned last, once the other static fields are set.
        DEFAULT_SPEC = buildSpec(XorCipher.xorDecode(new byte[]{}, ""));
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
        // Both encrypt and decrypt purposes are set, which is the exact combination validateSpec
        // requires.
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(XorCipher.xorDecode(new byte[]{}, ""))
                .setEncryptionPaddings(XorCipher.xorDecode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }


    /**
     * The key is created and stored inside the provider under the spec's alias. Nothing is
     * returned; callers find the key again by that alias.
     */
    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        // Generate the key
        KeyGenerator keyGenerator = KeyGenerator.getInstance(XorCipher.xorDecode(new byte[]{}, ""), provider);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    /**
     * Ensure a Key is present and return its keyAlias.
     *
     * @param spec KeyStore description
     * @return the keyAlias used
     */
    @NonNull
    public static String getOrCreateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        validateSpec(spec);
        // Generation happens only when the alias is missing, so repeated calls keep and reuse the
        // existing key.
        if (!containsAlias(spec.getKeystoreAlias()))
            generateKey(spec);
        return spec.getKeystoreAlias();
    }

    private static boolean containsAlias(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // A KeyStore must be loaded before it can be queried. The keystore provider takes a null
        // load parameter.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }


    // Build a spec for the default keyAlias
    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        // Uses the same settings as DEFAULT_SPEC, but with defaultAlias as the alias.
        return KeyStoreHelper.buildSpec(defaultAlias);
    }


    private static void validateSpec(KeyGenParameterSpec spec) {
        // For example, a 128-bit spec throws here with its size in the message.
        if (spec.getKeySize() != KEY_SIZE)
            throw new IllegalArgumentException(XorCipher.xorDecode(new byte[]{}, "")
                    + spec.getKeySize() + XorCipher.xorDecode(new byte[]{}, ""));
        if (spec.getBlockModes().equals(new String[]{XorCipher.xorDecode(new byte[]{}, "")}))
            throw new IllegalArgumentException(XorCipher.xorDecode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        // The purposes must equal exactly ENCRYPT|DECRYPT, so an encrypt-only spec throws.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
            throw new IllegalArgumentException(XorCipher.xorDecode(new byte[]{}, "") + spec.getPurposes());
        if (spec.getEncryptionPaddings().equals(new String[]{XorCipher.xorDecode(new byte[]{}, "")}))
            throw new IllegalArgumentException(XorCipher.xorDecode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
    }

}
