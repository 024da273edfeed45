package math;

import kotlin.c1_2;

public final class MathKt extends MathBase {

    private MathKt() {}

    @c1_2(version = "1.2")
    public static int roundToInt(double a) {
        return MathBase.roundToInt(a);
    }

    @c1_2(version = "1.2")
    public static long roundToLong(double a) {
        return MathBase.roundToLong(a);
    }

    public static int sign(int n) {
        return MathBase.sign(n);
    }

    public static int sign(long n) {
        return MathBase.sign(n);
    }

    // Empty markers that only carry the version annotation.
    @c1_2(version = "1.2")
    public static void eAnnotations() {}

    @c1_2(version = "1.2")
    public static void piAnnotations() {}

    public static final double E = 2.718281828459045;
    public static final double PI = 3.141592653589793;
}
