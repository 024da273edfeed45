/*
 * Wraps the Vibrator system service. It parses a comma-separated pattern, or builds a two-step
 * one, and passes a repeat index that must fall inside the pattern.
 */
package app.util2;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

/**
 * Vibrations asked for by the game's script.
 */
public class VibrationHelper {

    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Vibrates by {@code pattern}, comma-separated off/on durations in ms; {@code repeat} is the index to repeat from, -1 for none. */
    public static void vibratePattern(Context context, String pattern, int repeat) {
        if (TextUtils.isEmpty(pattern)) {
            return;
        }
        String[] parts = pattern.split(",");
        long[] timings = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                timings[i] = Long.parseLong(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            // One part that does not parse, such as the x in "0,x", cancels the whole call without
            // vibrating.
            return;
        }
        // An index past the end falls back to -1: for "0,200,100,200", repeat 5 becomes -1, while
        // repeat 2 repeats from the 100 ms pause.
        vibrator(context).vibrate(timings, repeat < parts.length ? repeat : -1);
    }

    /** Vibrates for {@code ms}; {@code repeat} as in {@link #vibratePattern}. */
    public static void vibrate(Context context, int ms, int repeat) {
        // The pattern is no delay, then ms on. Repeat 0 or 1 loops until cancel; 2 or more plays
        // once.
        vibrator(context).vibrate(new long[]{0, ms}, repeat < 2 ? repeat : -1);
    }

    public static void cancel(Context context) {
        vibrator(context).cancel();
    }
}
