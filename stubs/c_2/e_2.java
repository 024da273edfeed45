// Replacement for the renamed AEAD library's key templates: b_3.b() is Tink's AES-256-GCM template.
package c_2;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;

public final class e_2 {
    private e_2() {
    }

    public static final class b_3 {
        private b_3() {
        }

        public static KeyTemplate b() throws GeneralSecurityException {
            return KeyTemplates.get("AES256_GCM");
        }
    }
}
