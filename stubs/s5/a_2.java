// Replacement for the renamed AEAD library's Android keyset manager: hands on to Tink's
// AndroidKeysetManager (keyset kept in SharedPreferences, wrapped by an Android KeyStore key).
// Its builder is b; a() gives the keyset handle, whose a(k5.a_2.class) gives the AEAD.
package s5;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

public final class a_2 {
    private final AndroidKeysetManager manager;

    private a_2(AndroidKeysetManager manager) {
        this.manager = manager;
    }

    public Handle a() throws GeneralSecurityException {
        return new Handle(manager.getKeysetHandle());
    }

    public static final class Handle {
        private final KeysetHandle handle;

        Handle(KeysetHandle handle) {
            this.handle = handle;
        }

        /** The keyset's primitive; the AEAD one (k5.a_2) is the one there is. */
        public <P> P a(Class<P> type) throws GeneralSecurityException {
            Aead aead = handle.getPrimitive(Aead.class);
            return type.cast(new k5.a_2() {
                @Override
                public byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                    return aead.encrypt(plaintext, associatedData);
                }

                @Override
                public byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                    return aead.decrypt(ciphertext, associatedData);
                }
            });
        }
    }

    public static final class b {
        private final AndroidKeysetManager.Builder builder = new AndroidKeysetManager.Builder();

        public b a(KeyTemplate template) {
            builder.withKeyTemplate(template);
            return this;
        }

        public b a(Context context, String keysetName, String prefFileName) throws IOException {
            builder.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public b a(String masterKeyUri) {
            builder.withMasterKeyUri(masterKeyUri);
            return this;
        }

        public a_2 a() throws GeneralSecurityException, IOException {
            return new a_2(builder.build());
        }
    }
}
