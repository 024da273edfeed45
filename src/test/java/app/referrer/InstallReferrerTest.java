/*
 * Checks InstallReferrer: connecting with no referrer available delivers nothing, and connecting
 * with one delivers it to the listener once, sets the static handled flag and stores it. In this
 * build the referrer value comes from the install.referrer system property.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    /**
     * Clears the property after each test, so other tests connect with no referrer.
     */
    @After
    public void noReferrer() {
        System.clearProperty("install.referrer");
    }

    @Test
    public void theReferrerIsReadOnceStoredAndHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        InstallReferrer referrer = InstallReferrer.getInstance();
        referrer.setListener(received::add);
        referrer.startConnection(app); // no referrer given: the service is unavailable
        shadowOf(Looper.getMainLooper()).idle();
        // With no property set, the listener is not called.
        assertTrue(received.isEmpty());

        System.setProperty("install.referrer", "utm_source=news&utm_medium=email");
        referrer.startConnection(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener got exactly one value, the full query string, unchanged.
        assertEquals("[utm_source=news&utm_medium=email]", received.toString());
        assertTrue(InstallReferrer.sReferrerHandled);
        // The referrer was also persisted, and AppUtils reads it back.
        assertEquals("utm_source=news&utm_medium=email", AppUtils.readString(app, "", ""));
    }
}
