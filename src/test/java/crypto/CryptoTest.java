/*
 * Checks that both crypto helpers fail during setup. CipherUtil returns null for encryption and
 * decryption instead of throwing, and CryptoManager.getInstance fails while its class is being
 * initialised.
 */
package crypto;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void cipherUtilStopsAtTheHiddenCharsetName() {
        // The charset, algorithm and transformation names are hidden strings: no text is
        // encrypted or decrypted.
        assertNull(CipherUtil.encrypt("secret", "password"));
        assertNull(CipherUtil.decrypt("c2VjcmV0", "password"));
    }

    @Test
    public void cryptoManagerStopsAtTheHiddenKeyAlias() throws Exception {
        // The AEAD config registers; then the master key spec is built for a hidden (empty)
        // alias, which the key store refuses, so no manager is made.
        try {
            CryptoManager.getInstance(RuntimeEnvironment.getApplication());
            fail();
        } catch (ExceptionInInitializerError expected) {
            // ExceptionInInitializerError means a static initializer threw. Its cause must be the
            // IllegalArgumentException rather than some other failure.
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
    }
}
