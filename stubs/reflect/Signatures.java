// Replacement for the Kotlin runtime's Reflection factory under its renamed name: reflects a
// two-receiver property handle onto its owner's JVM getter and setter, found by name.
package reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import variance.Accessor;
import variance.Invoker;
import variance.MethodSignature;

public final class Signatures {
    private Signatures() {
    }

    public static MethodSignature of(BaseMethodHandle handle) {
        String signature = handle.getSignature();
        String name = handle.getName();
        // Matches the getter by name and parameter count only, dropping the descriptor, whereas
        // kotlin-reflect resolves the exact JVM signature; a setter renamed with @JvmName is not
        // found here.
        Method getter = find(handle.getOwner(), signature.substring(0, signature.indexOf('(')), 1);
        Method setter = find(handle.getOwner(),
                "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), 2);
        return new Reflected(getter, setter);
    }

    private static Method find(Class<?> owner, String name, int parameterCount) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    // args[0] is the dispatch receiver; the rest are the method's arguments.
    private static Object call(Method method, Object... args) {
        try {
            return method.invoke(args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Reflected implements MethodSignature, Invoker {
        private final Method getter;
        private final Method setter;

        Reflected(Method getter, Method setter) {
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public Object invoke(Object receiver1, Object receiver2) {
            return doInvoke(receiver1, receiver2);
        }

        @Override
        public Object doInvoke(Object receiver1, Object receiver2) {
            return accessKind().dispatch(receiver1, receiver2);
        }

        @Override
        public void doSet(Object receiver1, Object receiver2, Object value) {
            invokeKind().dispatch(receiver1, receiver2, value);
        }

        @Override
        public Accessor.Kind accessKind() {
            return args -> call(getter, args);
        }

        @Override
        public Invoker.Kind invokeKind() {
            return args -> call(setter, args);
        }

        @Override
        public Object invokeWith(Object receiver1, Object receiver2) {
            return null;
        }
    }
}
