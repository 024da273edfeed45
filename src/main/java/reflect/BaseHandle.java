/*
 * Abstract handle joining AbstractHandle with the Handle interface. Its three constructors only
 * forward to AbstractHandle: with no arguments, with a receiver, or with receiver, owner, name,
 * signature and flags.
 */
package reflect;

import kotlin.SinceKotlin;
import variance.Handle;

public abstract class BaseHandle extends AbstractHandle implements Handle {
    public BaseHandle() {
    }

    @SinceKotlin(version = "1.1")
    public BaseHandle(Object receiver) {
        super(receiver);
    }

    @SinceKotlin(version = "1.4")
    public BaseHandle(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

}
