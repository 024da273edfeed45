/*
 * Holds two public mutable fields, both null until set.
 */
package network;

/**
 * A server response on the SDK connection: its type name and its JSON data.
 */
public class Event {
    public String type;
    public String data;
}
