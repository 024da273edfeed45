package client;

/**
 * Pomelo client callback: the server kicked the client.
 */
public interface CloseHandler {
    void onClose();
}
