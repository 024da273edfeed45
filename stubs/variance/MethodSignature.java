// Replacement for the Kotlin runtime's KCallable under its renamed name: what a handle reflects.
package variance;

public interface MethodSignature {
}
