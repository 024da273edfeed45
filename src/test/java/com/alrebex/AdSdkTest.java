/*
 * Runs AdSdk.initialize end to end and records each listener callback in a list. One test serves
 * the default JSON and checks that a successful init fills SettingCache and TemplateCache with the
 * values from that file. The other points the SDK at an address that cannot be reached and checks
 * that exactly one failure is reported, with code 9006.
 */
package com.alrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.offer.cache.SettingCache;
import app.offer.cache.TemplateCache;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Copy-on-write, so callbacks and the polling condition can use the list from any thread
     * without locking.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final AdSdk.AdSdkInitListener listener = new AdSdk.AdSdkInitListener() {
        @Override
        public void onInitSucceeded() {
            calls.add("succeeded");
        }

        @Override
        public void onInitFailed(AdError error) {
            calls.add("failed " + error.getCode());
        }
    };

    @Test
    public void initializeCachesTheServersSettingsAndTemplates() throws Exception {
        SdkTestServer.start();
        AdSdk.initialize("app-1", listener);
        SdkTestServer.await(() -> !calls.isEmpty());

        assertEquals(List.of("succeeded"), calls);
        assertTrue(AdSdk.isInitialized());
        // Each expected number must match what the served JSON sets for unit 12, for the default
        // Iv setting and for the default splash setting.
        assertEquals(3600, SettingCache.INSTANCE.getSettingForUnit("12").getCacheTime());
        assertEquals(4, SettingCache.INSTANCE.getDefaultIvSetting().getScbt());
        assertEquals(900, SettingCache.INSTANCE.getDefaultSplashSetting().getCacheTime());
        assertEquals(5, TemplateCache.INSTANCE.getTemplate("12").getId());
        assertEquals(1, TemplateCache.INSTANCE.getTemplate("34").getOri());
    }

    @Test
    public void initializeReportsOneFailureWhenTheServerCannotBeReached() throws Exception {
        AdSdk.setServerUrl("http://localhost:1");
        AdSdk.initialize("app-1", listener);
        SdkTestServer.await(() -> !calls.isEmpty());
        // The pause gives a second failure callback time to arrive before the list is checked for
        // exactly one entry.
        Thread.sleep(100);
        SdkTestServer.await(() -> true);

        assertEquals(List.of("failed 9006"), calls);
    }
}
