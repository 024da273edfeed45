/*
 * getElapsed returns wall-clock epoch milliseconds, not time elapsed since some start, so it jumps
 * when the device clock changes.
 */
package app.campaign;

/**
 * The clock that goods expiry (expireSeconds * 1000) is checked against, in milliseconds.
 */
public class HeartbeatTimer {
    private static HeartbeatTimer instance;

    public static HeartbeatTimer getInstance() {
        if (instance == null) {
            instance = new HeartbeatTimer();
        }
        return instance;
    }

    public long getElapsed() {
        return System.currentTimeMillis();
    }
}
