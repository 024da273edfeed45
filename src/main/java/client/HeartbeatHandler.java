/*
 * Single-method callback that receives a heartbeat body as JSON text.
 */
package client;

/**
 * Pomelo client callback: the body of a heartbeat.
 */
public interface HeartbeatHandler {
    void onHeartbeat(String json);
}
