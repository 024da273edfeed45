/*
 * Pairs two plain public mutable fields; nothing checks them, so either one may be null.
 */
package entity;

/**
 * A reply or push from the game server: its JSON body and its route.
 */
public class StringPair {
    public String body;
    public String route;

    public StringPair(String body, String route) {
        this.body = body;
        this.route = route;
    }
}
