/*
 * A lazily created single instance; elapsed returns wall-clock milliseconds since the epoch, so
 * its value jumps whenever the device clock changes.
 */
package tracker;

/**
 * The clock that listing scores (expiry times) are checked against, in milliseconds.
 */
public class SessionClock {
    private static SessionClock instance;

    public static SessionClock getInstance() {
        if (instance == null) {
            instance = new SessionClock();
        }
        return instance;
    }

    public long elapsed() {
        return System.currentTimeMillis();
    }
}
