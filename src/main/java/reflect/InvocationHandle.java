/*
 * Concrete method handle. Reads go through the Accessor.Kind from accessKind(), and writes go
 * through the Invoker.Kind from invokeKind(); both are reached through BaseMethodHandle's receiver
 * delegation.
 */
package reflect;

import variance.Accessor;
import variance.Bound;
import variance.Declarer;
import variance.Invoker;
import kotlin.SinceKotlin;

public class InvocationHandle extends BaseMethodHandle {
    public InvocationHandle(Declarer declarer, String name, String desc) {
        // The declarer must be a ClassOwner or the cast throws. The flags argument is 1 when the
        // declarer is not Bound and 0 when it is.
        super(((ClassOwner) declarer).getJavaClass(), name, desc, !(declarer instanceof Bound) ? 1 : 0);
    }

    @Override
    public Object doInvoke(Object receiver1, Object receiver2) {
        Accessor.Kind getter = accessKind();
        return getter.dispatch(receiver1, receiver2);
    }

    @SinceKotlin(version = "1.4")
    public InvocationHandle(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public void doSet(Object receiver1, Object receiver2, Object value) {
        Invoker.Kind setter = invokeKind();
        // The arguments are packed in the order receiver1, receiver2, value for dispatch.
        setter.dispatch(new Object[]{receiver1, receiver2, value});
    }
}
