/*
 * Holds only the code and the message, with no value field.
 */
package app.jsonmodel;

/** A reply that only tells success: timestamp is the error code (0 = OK), key the error message. */
public class ItemList {
    public long timestamp;
    public String key;
}
