/*
 * Abstract handle that is also an Invoker. invoke forwards to the subclass's doInvoke, and
 * signature() comes from Signatures.of. accessKind, invokeKind and invokeWith all forward to the
 * object from receiver(), which must be an Invoker or the casts throw ClassCastException.
 */
package reflect;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.CallableReference;
import variance.Accessor;
import variance.Invoker;
import variance.MethodSignature;

public abstract class BaseMethodHandle extends BaseHandle implements Invoker {

    public BaseMethodHandle() {
    }

    @Override
    public Object invoke(Object receiver1, Object receiver2) {
        return doInvoke(receiver1, receiver2);
    }

    @Override
    protected MethodSignature signature() {
        return Signatures.of(this);
    }

    @SinceKotlin(version = "1.4")
    public BaseMethodHandle(Class cls, String name, String desc, int access) {
        // Passes CallableReference.NO_RECEIVER, so handles built this way have no bound receiver
        // object.
        super(CallableReference.NO_RECEIVER, cls, name, desc, access);
    }

    @Override
    public Accessor.Kind accessKind() {
        return ((Invoker) receiver()).accessKind();
    }

    @Override
    public Invoker.Kind invokeKind() {
        return ((Invoker) receiver()).invokeKind();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public Object invokeWith(Object receiver1, Object receiver2) {
        return ((Invoker) receiver()).invokeWith(receiver1, receiver2);
    }

}
