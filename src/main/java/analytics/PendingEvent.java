/*
 * Holds one queued event: its name and payload, the second it was created, an id that stays 0
 * until sendEvents numbers it, and a count of send attempts.
 */
package analytics;

import app.payload.Payload;

class PendingEvent {
    private String name;
    private int retries = 0;
    /**
     * Taken when the event object is created, not when it is sent, so a re-queued event keeps its
     * original time.
     */
    private int createdSeconds = AppUtil.currentTimeSeconds();
    private long id = 0L;
    private Payload payload;

    PendingEvent(String name, Payload payload) {
        this.name = name;
        this.payload = payload;
    }

    long getId() {
        return this.id;
    }

    public int getRetries() {
        return this.retries;
    }

    int getCreatedSeconds() {
        return this.createdSeconds;
    }

    Payload getPayload() {
        return this.payload;
    }

    String getName() {
        return this.name;
    }

    void setId(long id) {
        this.id = id;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
