/*
 * Adds a value field of plain Object type beside the code and the message.
 */
package app.jsonmodel;

/** Reply of a reward purchase request: timestamp is the error code (0 = OK), key the error message. */
public class ShopContainer {
    public long timestamp;
    public String key;
    public Object value;
}
