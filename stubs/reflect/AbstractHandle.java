// Replacement for the Kotlin runtime's CallableReference under its renamed name: a handle on a
// member of an owner class, named by its JVM getter signature. receiver() gives what the handle
// reflects, worked out once by signature(). Only unbound handles are made here, so the bound
// receiver and the flags are not kept.
package reflect;

import kotlin.jvm.internal.CallableReference;
import variance.MethodSignature;

public abstract class AbstractHandle {
    private final Class<?> owner;
    private final String name;
    private final String signature;
    private MethodSignature reflected;

    public AbstractHandle() {
        this(CallableReference.NO_RECEIVER);
    }

    public AbstractHandle(Object receiver) {
        this(receiver, null, null, null, 0);
    }

    public AbstractHandle(Object receiver, Class owner, String name, String signature, int flags) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public Object receiver() {
        synchronized (this) {
            if (reflected == null) {
                reflected = signature();
            }
            return reflected;
        }
    }

    protected abstract MethodSignature signature();

    /**
     * Gives the raw class, whereas Kotlin's CallableReference wraps the owner as a KClass or
     * package.
     */
    public Class<?> getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    /** The JVM getter name and descriptor, e.g. "getLabel(Ljava/lang/String;)Ljava/lang/String;". */
    public String getSignature() {
        return signature;
    }
}
