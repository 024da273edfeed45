package entity;

/**
 * A reply or push from the game server: its JSON body and its route.
 */
public class StringPair {
    public String name;
    public String secret;

    public StringPair(String name, String secret) {
        this.name = name;
        this.secret = secret;
    }
}
