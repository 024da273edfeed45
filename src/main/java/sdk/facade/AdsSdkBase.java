/*
 * An empty public class with no fields or methods of its own.
 */
package sdk.facade;

public class AdsSdkBase {
}
