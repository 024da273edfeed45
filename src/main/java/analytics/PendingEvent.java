package analytics;

import app.payload.Payload;

class PendingEvent {
    private String name;
    private int retries = 0;
    private int schemaVersion = AppUtil.currentTimeSeconds();
    private long id = 0L;
    private Payload listener;

    PendingEvent(String name, Payload payload) {
        this.name = name;
        this.listener = payload;
    }

    long getId() {
        return this.id;
    }

    public int getRetries() {
        return this.retries;
    }

    int getSchemaVersion() {
        return this.schemaVersion;
    }

    Payload getListener() {
        return this.listener;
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
