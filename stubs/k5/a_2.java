// Replacement for the renamed AEAD library's Aead primitive: a encrypts, b decrypts, each with
// associated data.
package k5;

import java.security.GeneralSecurityException;

public interface a_2 {
    byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
