/*
 * Serves only as a namespace for the connection state enum, which has a single value.
 */
package dispatch;

public class RequestManager {

    /** The SDK connection's state, published with {@code EventType.TRIGGER}. */
    public enum State {
        CONFIG_LOADED
    }
}
