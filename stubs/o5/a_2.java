// Replacement for the renamed AEAD library's AEAD config: registers the AEAD key types with Tink.
package o5;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.aead.AeadConfig;

public final class a_2 {
    private a_2() {
    }

    public static void b() throws GeneralSecurityException {
        AeadConfig.register();
    }
}
