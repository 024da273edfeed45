// Replacement for the Kotlin runtime's KMutableProperty2 under its renamed name: a property with
// two receivers that can be read (doInvoke, through its getter accessKind) and written (doSet,
// through its setter invokeKind).
package variance;

public interface Invoker extends Accessor {

    Object invoke(Object receiver1, Object receiver2);

    Object doInvoke(Object receiver1, Object receiver2);

    void doSet(Object receiver1, Object receiver2, Object value);

    Accessor.Kind accessKind();

    Invoker.Kind invokeKind();

    /** The property's delegate for these receivers, or null when it has none. */
    Object invokeWith(Object receiver1, Object receiver2);

    /** A property setter that can be called with its receivers and the value. */
    interface Kind {
        Object dispatch(Object... args);
    }
}
