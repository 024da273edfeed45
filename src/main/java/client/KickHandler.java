/*
 * Declares the one callback run when the server kicks this client.
 */
package client;

/**
 * Pomelo client callback: the server kicked the client.
 */
public interface KickHandler {
    void onKick();
}
