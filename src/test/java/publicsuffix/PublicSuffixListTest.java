/*
 * Checks the public suffix lookup when its rules cannot be loaded. The first lookup fails with
 * IllegalStateException, and a lookup from another thread ends the same way instead of blocking.
 * The second call runs in a FutureTask on its own thread, so a hang shows as a five-second timeout
 * and does not stop the run.
 */
package publicsuffix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicSuffixListTest {

    @Test
    public void lookupStopsAtTheHiddenResourcePath() throws Exception {
        // The rules resource path is a hidden string, so no rules load and the lookup fails.
        assertEquals("", PublicSuffixList.resourcePath);
        try {
            PublicSuffixList.getInstance().getRegistrableDomain("www.example.co.uk");
            fail();
        } catch (IllegalStateException expected) {
        }
        // A later caller waits for that load and fails the same way instead of waiting forever.
        FutureTask<String> later = new FutureTask<>(
                () -> PublicSuffixList.getInstance().getRegistrableDomain("www.example.co.uk"));
        new Thread(later).start();
        try {
            later.get(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException expected) {
            // FutureTask wraps what the task threw, so the cause is the lookup's own exception.
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
    }
}
