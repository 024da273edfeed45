/*
 * Holder class whose private constructor blocks instantiation; it declares no other members.
 */
package reflect;

public final class ReflectUtils {

    private ReflectUtils() {
    }

}
