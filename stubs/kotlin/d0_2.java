// Replacement for the Kotlin runtime's common lazy part under its renamed name: the base of the
// lazy facade, over the JVM lazy factory.
package kotlin;

public class d0_2 extends c0_2 {
    d0_2() {
    }
}
