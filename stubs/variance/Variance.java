// Replacement for the Kotlin runtime's KVariance under its renamed name.
package variance;

public enum Variance {
    INVARIANT,
    IN,
    OUT
}
