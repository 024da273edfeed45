// Replacement for the Kotlin runtime's KDeclarationContainer under its renamed name.
package variance;

public interface Declarer {
}
