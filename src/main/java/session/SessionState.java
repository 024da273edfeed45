/*
 * A holder for the Event enum, whose only constant is INIT.
 */
package session;

public class SessionState {

    /** Session signals, published with {@code EventType.LIFECYCLE}. */
    public enum Event {
        INIT
    }
}
