/*
 * Plain public fields: count and offset, beside a Detail that holds a key and a Payload with an
 * untyped body.
 */
package app.model2;

/** A record the server pushes: count 1 = a new id (offset), 3 = a verification was handled. */
public class Record {
    public int count;
    public long offset;
    public Detail detail;

    public static class Detail {
        public String key;
        public Payload payload;
    }

    public static class Payload {
        public Object body;
    }
}
