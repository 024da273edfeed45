/*
 * Declares the reporting operations that callers use: queuing events, requesting or scheduling
 * uploads, turning sending on and off, resetting a counter, and lifecycle hooks.
 */
package analytics;

import app.payload.Payload;

public interface ReportController {
    void scheduleFlush();

    void enqueue(String name, Payload payload, boolean flushNow);

    void setEnabled(boolean enabled);

    void resetCount();

    void flush();

    void onPause();

    void onResume();
}
