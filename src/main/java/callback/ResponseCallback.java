/*
 * Generic over the response type. Both calls receive the requestId, so one callback can tell its
 * requests apart.
 */
package callback;

/**
 * Answer to a request sent through request.RequestDispatcher, on the main thread: the response
 * body of a 2xx answer, or the error (the HTTP status and body, or the I/O failure).
 */
public interface ResponseCallback<T> {
    void onSuccess(int requestId, T response);

    void onFailure(int requestId, String error);
}
