/*
 * Restarts the SessionManager after disconnects and network changes. register subscribes to four
 * EventBus event types and records the current network state. A DISCONNECTED state schedules a
 * retry on the main-thread handler with growing delays, LOGGED_IN resets the retry state, and a
 * relevant connectivity change restarts at once. tryStart starts the session only when b.b is true
 * and the network is connected. Both tryStart and scheduleRetry do nothing while a delay set by
 * scheduleDelay is pending.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import analytics.EventTracker;

import app.campaign.EnvironmentChecker;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;

import app.util2.DeviceInfo;

public class SdkRetryManager implements EventListener {
    private static SdkRetryManager instance = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean retryScheduled = false;
    private int attemptCount = 0;
    private int retryIntervalSeconds = 1;
    private boolean hasConnection;
    private int lastNetworkType;
    private int pendingDelaySeconds;

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            tryStart();
        }
    };

    private void retryIfUnavailable() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            tryStart();
        }
    }

    private void scheduleRetry() {
        if (isWaitingForDelay()) {
            return;
        }

        switch (SessionManager.getInstance().getState()) {
            case LOGGED_IN:
            case CONNECTING:
            case CONNECTED:
                return;
        }

        // Exponential back-off, capped at 60 seconds
        attemptCount += 1;
        // Worked example: the first attempt waits 1 s, then 2, 4, 8, 16 and 32 s; from the seventh
        // attempt on it waits 60 s, because 64 is capped.
        if (attemptCount > 1) {
            retryIntervalSeconds *= 2;

            if (retryIntervalSeconds > 60) {
                retryIntervalSeconds = 60;
            }
        }

        // Removing first keeps at most one retry pending, so repeated DISCONNECTED events restart
        // the timer instead of stacking retries.
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, retryIntervalSeconds * 1000);
    }

    public static SdkRetryManager getInstance() {
        if (instance == null) {
            instance = new SdkRetryManager();
        }
        return instance;
    }

    private void tryStart() {
        if (isWaitingForDelay()) {
            return;
        }
        if (com.appsflyer.b.b && DeviceInfo.isNetworkConnected(com.appsflyer.b.c())) {
            // Any pending retry is cancelled because the session is being started now.
            handler.removeCallbacks(retryRunnable);
            SessionManager.getInstance().start();
        }
    }

    public void register() {
        EventBus.getInstance().subscribe(this, EventType.CONNECTIVITY_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.STATE_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.RETRY_REQUESTED);
        EventBus.getInstance().subscribe(this, EventType.DELAY_COMPLETE);
        // These baselines let handleConnectivity tell a real change from a repeated notice.
        hasConnection = DeviceInfo.isNetworkConnected(com.appsflyer.b.c());
        lastNetworkType = DeviceInfo.getNetworkType(com.appsflyer.b.c());
        reset();
    }

    boolean isWaitingForDelay() {
        // A nonzero value blocks retries until delayRunnable clears it.
        return pendingDelaySeconds != 0;
    }

    public void resume() {
        if (hasConnection) {
            reset();
            tryStart();
        }
    }

    public void reset() {
        handler.removeCallbacks(retryRunnable);
        retryScheduled = false;
        attemptCount = 0;
        retryIntervalSeconds = 1;
    }

    @Override
    public void onEvent(EventType event, Object obj) {
        switch (event) {
            case CONNECTIVITY_CHANGED:
                // The casts expect a Boolean payload for connectivity and a SessionManager.State
                // for state changes; any other type throws ClassCastException.
                handleConnectivity(((Boolean) obj).booleanValue());
                break;
            case STATE_CHANGED:
                handleState((SessionManager.State) obj);
                break;
            case RETRY_REQUESTED:
                retryIfUnavailable();
                break;
            case DELAY_COMPLETE:
                onDelayComplete();
                break;
            default:
                break;
        }
    }

    private void handleState(SessionManager.State state) {
        switch (state) {
            case LOGGED_IN:
                reset();
                // Clearing the delay here lets tryStart and scheduleRetry act again after a login.
                pendingDelaySeconds = 0;
                break;
            case DISCONNECTED: {
                if (EnvironmentChecker.getInstance().isDebug()) {
                    EventTracker.setEnabled(false);
                }
                scheduleRetry();
            }
            break;
            default:
                break;
        }
    }

    private void onDelayComplete() {
    }
    
    private void handleConnectivity(boolean isConnected) {
        int currentNetworkType = DeviceInfo.getNetworkType(com.appsflyer.b.c());
        boolean connectionChanged = isConnected != hasConnection;
        boolean networkChanged = currentNetworkType != lastNetworkType;
        // Example: with the network up and its type unchanged, a restart happens only if
        // SessionManager.needsReconnect() is true. A notice that the network is down never
        // restarts; it only records the new state.
        boolean shouldRestart = isConnected && (connectionChanged || networkChanged || SessionManager.getInstance().needsReconnect());
        if (shouldRestart) {
            reset();
            tryStart();
        }
        hasConnection = isConnected;
        lastNetworkType = DeviceInfo.getNetworkType(com.appsflyer.b.c());
    }
    
    public void scheduleDelay(int seconds) {
        pendingDelaySeconds = seconds;
        handler.removeCallbacks(delayRunnable);
        // Rescheduling replaces an earlier pending delay, so the last call's duration wins.
        handler.postDelayed(delayRunnable, pendingDelaySeconds * 1000);
    }
    
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // The delay must be cleared first, since tryStart returns early while it is nonzero.
            pendingDelaySeconds = 0;
            reset();
            tryStart();
        }
    };
}
