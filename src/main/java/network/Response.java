/*
 * An immutable pair of a numeric status code and a message text, both set once in the constructor
 * and read through code() and message().
 */
package network;

/**
 * The server's answer to the socket upgrade.
 */
public class Response {
    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
