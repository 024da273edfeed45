// Replacement for the Kotlin runtime's JVM math part under its renamed name: hands on to the
// served stdlib's kotlin.math.
package math;

public class MathBase {
    MathBase() {
    }

    public static int roundToInt(double a) {
        return kotlin.math.MathKt.roundToInt(a);
    }

    public static long roundToLong(double a) {
        return kotlin.math.MathKt.roundToLong(a);
    }

    public static int sign(int n) {
        return kotlin.math.MathKt.getSign(n);
    }

    public static int sign(long n) {
        return kotlin.math.MathKt.getSign(n);
    }
}
