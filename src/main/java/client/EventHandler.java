/*
 * Single-method callback that receives an event code and a message.
 */
package client;

/**
 * Pomelo client callback: a client event.
 */
public interface EventHandler {
    void onEvent(int event, String message);
}
