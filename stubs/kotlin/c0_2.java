// Replacement for the Kotlin runtime's JVM lazy factory under its renamed name: hands on to the
// served stdlib's synchronized lazy.
package kotlin;

import functions.ThunkFn;

public class c0_2 {
    c0_2() {
    }

    public static <T> z_2<T> a(ThunkFn<? extends T> initializer) {
        Lazy<T> lazy = LazyKt.lazy(initializer);
        return new z_2<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }

            @Override
            public String toString() {
                return lazy.toString();
            }
        };
    }
}
