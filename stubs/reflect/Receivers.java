// Replacement for the Kotlin runtime's CallableReference.NO_RECEIVER under its renamed name.
package reflect;

public final class Receivers {
    public static final Object NO_RECEIVER = new Object();

    private Receivers() {
    }
}
