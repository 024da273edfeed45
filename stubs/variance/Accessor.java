// Replacement for the Kotlin runtime's KProperty2 under its renamed name: Kind is its getter.
package variance;

public interface Accessor {

    /** A property accessor that can be called with its receivers. */
    interface Kind {
        Object dispatch(Object... args);
    }
}
