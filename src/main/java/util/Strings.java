/*
 * Both null and "" count as empty, but " " does not, since its length is 1.
 */
package util;

/**
 * String checks.
 */
public class Strings {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
