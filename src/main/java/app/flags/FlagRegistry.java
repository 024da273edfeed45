/*
 * Singleton flag checks. contains looks a key up in a private set, isEnabled reports false, and
 * the four accept methods return true whatever their arguments. stripToken is a static helper that
 * removes a decoded token from its input.
 */
package app.flags;

import util.codec.XorCipher;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Feature flag checks. Apart from {@link #contains(String)}, every check
 * returns a fixed answer.
 */
public class FlagRegistry {

    private static final int STATE_ENABLED  = 1;
    private static final int STATE_DISABLED = 2;

    private static final FlagRegistry instance = new FlagRegistry();

    private final Set<String> allowedKeys = new HashSet<>();

    private FlagRegistry() {}

    public static String stripToken(String input) {
        String token = XorCipher.xorDecode(new byte[]{}, "");
        // String.replace swaps every literal occurrence rather than a regex match, so special
        // characters in the token need no escaping.
        return input.replace(token, "");
    }

    public boolean contains(String key) {
        return allowedKeys.contains(key);
    }

    public static FlagRegistry getInstance() { return instance; }

    public boolean isEnabled() {
        return false;
    }

    public boolean acceptWithLevel(String key, int level) {
        return true;
    }

    public boolean acceptPair(String primary, String secondary) {
        return true;
    }

    public boolean acceptWithParams(String key, Map<String, Object> params) {
        return true;
    }

    public boolean acceptKeyValue(String key, String value) {
        return true;
    }
}
