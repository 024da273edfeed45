/*
 * Single-method callback that receives an error message as a string.
 */
package client;

/**
 * Pomelo client callback: an error.
 */
public interface ErrorHandler {
    void onError(String message);
}
