// Replacement for the Kotlin runtime's Function0 under its renamed name: a Function0 of the
// served stdlib.
package functions;

import kotlin.jvm.functions.Function0;

public interface ThunkFn<R> extends Function0<R> {
}
