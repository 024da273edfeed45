/*
 * Keeps one process-wide connection state and turns each real transition into events. start and
 * stop drive ConnectionSession. setState is public, so code outside this class can move the state
 * too.
 */
package app.session;

import app.event.EventBus;
import app.event.EventType;

/**
 * The session with the game server: connects, and publishes {@link EventType#STATE_CHANGED}
 * with the new {@link State} on every change, and {@link EventType#LIFECYCLE} INIT once logged in.
 */
public class SessionManager {
    public enum State {
        IDLE, CONNECTING, CONNECTED, LOGGED_IN, DISCONNECTED
    }

    /**
     * Created lazily on the first getInstance call, then kept for the life of the process.
     */
    private static SessionManager instance;

    private State state = State.IDLE;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public State getState() {
        return state;
    }

    public boolean isLoggedIn() {
        return state == State.LOGGED_IN;
    }

    /**
     * Only DISCONNECTED counts; the IDLE state left by stop does not ask for a reconnect.
     */
    public boolean needsReconnect() {
        return state == State.DISCONNECTED;
    }

    public void start() {
        // Ignores start while a session is under way or up, so repeated calls do not open a second
        // connection.
        if (state == State.CONNECTING || state == State.CONNECTED || state == State.LOGGED_IN) {
            return;
        }
        // Set before connect, so a start call made while connecting returns early.
        setState(State.CONNECTING);
        ConnectionSession.getInstance().connect();
    }

    public void stop() {
        ConnectionSession.getInstance().closeClient();
        // Goes to IDLE even if never connected; no event is published if the state was already
        // IDLE.
        setState(State.IDLE);
    }

    public void setState(State next) {
        // Same-state calls publish nothing, so listeners see each transition once.
        if (state == next) {
            return;
        }
        state = next;
        EventBus.getInstance().publish(EventType.STATE_CHANGED, next);
        // INIT is published after the STATE_CHANGED event for LOGGED_IN, in that order.
        if (next == State.LOGGED_IN) {
            EventBus.getInstance().publish(EventType.LIFECYCLE, session.SessionState.Event.INIT);
        }
    }
}
