/*
 * Subclass of AdsSdkBase whose private constructor prevents creating any instance.
 */
package sdk.facade;

public final class AdsSdkFacade extends AdsSdkBase {
    private AdsSdkFacade() {
    }
}
