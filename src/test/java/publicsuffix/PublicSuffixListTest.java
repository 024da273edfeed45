package publicsuffix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicSuffixListTest {

    @Test
    public void lookupStopsAtTheHiddenResourcePath() {
        // The rules resource path is a hidden string, so no rules load and the lookup fails.
        assertEquals("", PublicSuffixList.resourcePath);
        try {
            PublicSuffixList.getInstance().getRegistrableDomain("www.example.co.uk");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
