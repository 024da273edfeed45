package reflect;

import variance.Accessor;
import variance.Bound;
import variance.Declarer;
import variance.Invoker;
import kotlin.SinceKotlin;

public class InvocationHandle extends BaseMethodHandle {
    public InvocationHandle(Declarer declarer, String name, String desc) {
        super(((ClassOwner) declarer).getJavaClass(), name, desc, !(declarer instanceof Bound) ? 1 : 0);
    }

    @Override
    public Object doInvoke(Object thizz, Object vararg) {
        Accessor.Kind method = (Accessor.Kind) accessKind();
        return method.dispatch(thizz, vararg);
    }

    @SinceKotlin(version = "1.4")
    public InvocationHandle(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public void doSet(Object thizz, Object vararg, Object value) {
        Invoker.Kind method = (Invoker.Kind) invokeKind();
        method.dispatch(new Object[]{thizz, vararg, value});
    }
}
