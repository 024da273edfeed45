// Replacement for the Kotlin runtime's ClassBasedDeclarationContainer under its renamed name.
package reflect;

import variance.Declarer;

public interface ClassOwner extends Declarer {
    Class<?> getJavaClass();
}
