/*
 * Fifteen plain constants with no fields or methods; only their names and declaration order tell
 * them apart.
 */
package app.event;

/**
 * The keys of the in-process event bus.
 */
public enum EventType {
    CONNECTIVITY_CHANGED,
    STATE_CHANGED,
    RETRY_REQUESTED,
    DELAY_COMPLETE,
    CONNECTION_CLOSED,
    CONNECTION_FAILED,
    ACTIVITY_RESUMED,
    ACTIVITY_PAUSED,
    SETUP,
    DATA_EVENT,
    LIFECYCLE,
    REMOVE_EXPIRED,
    RESPONSE,
    TRIGGER,
    SYNC
}
