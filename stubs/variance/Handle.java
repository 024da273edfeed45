// Replacement for the Kotlin runtime's KProperty under its renamed name: the property handle type.
package variance;

public interface Handle {
}
