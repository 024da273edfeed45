// Replacement for the Kotlin runtime's Lazy under its renamed name: a Lazy of the served stdlib.
package kotlin;

public interface z_2<T> extends Lazy<T> {
}
