/*
 * Builds SimpleDateFormat instances fixed to Locale.US from the java.text.DateFormat style
 * constants SHORT, MEDIUM, LONG and FULL. Private switch methods map each style to a pattern
 * string produced by XorCipher.xorDecode, and the public factories wrap those patterns. A style
 * outside the four constants raises IllegalArgumentException.
 */
package app.serialization;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import util.codec.XorCipher;

public class DateFormats {

    /**
     * Pattern source for the date-only formats built by createDateFormat; it is separate from
     * datePatternFor, which serves createDateTimeFormat.
     */
    private static String patternFor(int style) {
        switch (style) {
            case DateFormat.SHORT:

                return XorCipher.xorDecode(new byte[] {  }, "");

            case DateFormat.MEDIUM:

                return XorCipher.xorDecode(new byte[] {  }, "");

            case DateFormat.LONG:

                return XorCipher.xorDecode(new byte[] {  }, "");

            case DateFormat.FULL:
                return XorCipher.xorDecode(new byte[] {  }, "");
            // Any other int, for example 4, throws IllegalArgumentException, and the message ends
            // with the rejected style number.
            default:
                throw new IllegalArgumentException(
                           XorCipher.xorDecode(new byte[] {  }, "") + style);
        }
    }

    /**
     * Creates a new {@link DateFormat} that formats a {@link java.util.Date}
     * with only date using the given date format style.
     *
     * @param style the date format style that the returned {@code DateFormat}
     * will format dates with.
     * @see DateFormat#SHORT
     * @see DateFormat#MEDIUM
     * @see DateFormat#LONG
     * @see DateFormat#FULL
     */
    public static DateFormat createDateFormat(int style) {
        // Each call returns a new instance. SimpleDateFormat is mutable and unsynchronized, so an
        // instance should not be shared across threads without locking. Locale.US keeps month and
        // day names independent of the JVM default locale.
        return new SimpleDateFormat(patternFor(style), Locale.US);
    }

    /**
     * Maps a style to the time half of a combined date-time pattern.
     */
    private static String timePatternFor(int style) {
        switch (style) {
            // FULL falls through to LONG, so both styles produce the same time pattern.
            case DateFormat.FULL:
            case DateFormat.LONG:
                return XorCipher.xorDecode(new byte[] {  }, "");
            case DateFormat.MEDIUM:
                return XorCipher.xorDecode(new byte[] {  }, "");
            case DateFormat.SHORT:
                return XorCipher.xorDecode(new byte[] {  }, "");
            default:
                throw new IllegalArgumentException(
                           XorCipher.xorDecode(new byte[] {  }, "") + style);
        }
    }

    /**
     * Maps a style to the date half used only by createDateTimeFormat.
     */
    private static String datePatternFor(int style) {
        switch (style) {
            case DateFormat.SHORT:

                return XorCipher.xorDecode(new byte[] {  }, "");


            case DateFormat.MEDIUM:
                return XorCipher.xorDecode(new byte[] {  }, "");

            case DateFormat.LONG:
                return XorCipher.xorDecode(new byte[] {  }, "");
            case DateFormat.FULL:
                return XorCipher.xorDecode(new byte[] {  }, "");

            default:
                throw new IllegalArgumentException(
                           XorCipher.xorDecode(new byte[] {  }, "") + style);
        }
    }

    /**
     * Combines a date style and a time style into one pattern, for example
     * createDateTimeFormat(DateFormat.SHORT, DateFormat.FULL) yields datePatternFor(SHORT), a
     * space, then the shared FULL/LONG time pattern.
     */
    public static DateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        // The date pattern is evaluated before the time pattern, so an invalid dateStyle throws
        // before timeStyle is checked.
        final String pattern =
                       datePatternFor(dateStyle) + " " + timePatternFor(timeStyle);
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
