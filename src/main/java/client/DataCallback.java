package client;

/**
 * Pomelo client callback: the body of a heartbeat.
 */
public interface DataCallback {
    void onData(String json);
}
