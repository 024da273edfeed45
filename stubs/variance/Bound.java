// Replacement for the Kotlin runtime's KClass under its renamed name: a class as a declarer.
package variance;

public interface Bound extends Declarer {
}
