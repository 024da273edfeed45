/*
 * Static Java wrappers that delegate rounding and sign functions to Kotlin's kotlin.math, plus the
 * double constants E and PI.
 */
package math;

import kotlin.SinceKotlin;

public final class MathKt {

    private MathKt() {}

    @SinceKotlin(version = "1.2")
    public static int roundToInt(double a) {
        return kotlin.math.MathKt.roundToInt(a);
    }

    @SinceKotlin(version = "1.2")
    public static long roundToLong(double a) {
        return kotlin.math.MathKt.roundToLong(a);
    }

    /**
     * Returns -1, 0 or 1, depending on the sign of n.
     */
    public static int sign(int n) {
        return kotlin.math.MathKt.getSign(n);
    }

    public static int sign(long n) {
        return kotlin.math.MathKt.getSign(n);
    }

    // Empty markers that only carry the version annotation.
    @SinceKotlin(version = "1.2")
    public static void eAnnotations() {}

    @SinceKotlin(version = "1.2")
    public static void piAnnotations() {}

    public static final double E = 2.718281828459045;
    public static final double PI = 3.141592653589793;
}
