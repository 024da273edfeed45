/*
 * Process-wide static holder for the Application, a string attribute map and a set of tracked
 * keys. Setting a non-empty attribute map bumps the launch counter, whose first increment triggers
 * a one-time report. The getters hand back the live collections, so callers share them and can
 * modify them.
 */
package app.tracking2;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import util.codec.XorCipher;

public class AppConfig {
    private static Application application;
    private static Map<String, String> attributes = new HashMap<>();
    private static Set<String> trackedKeys = new HashSet<>();

    public static String removePrefix(String key) {
        String prefix = XorCipher.xorDecode(new byte[]{}, "");
        // String.replace removes every occurrence of the decoded prefix, not only a leading one.
        return key.replace(prefix, "");
    }

    public static Application getApplication() {
        return application;
    }

    public static Set<String> getTrackedKeys() {
        return trackedKeys;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * A null map is ignored and the old one is kept; a given map is stored by reference.
     */
    public static void setAttributes(Map<String, String> newAttributes) {
        if (newAttributes != null) {
            attributes = newAttributes;
            if (!attributes.isEmpty()) {
                LaunchCounter.getInstance().increment();
            }
        }
    }

    public static Map<String, String> getAttributes() {
        return attributes;
    }
}
