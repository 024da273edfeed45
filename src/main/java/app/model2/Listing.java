/*
 * Only public fields; each Entry pairs a name with a long score.
 */
package app.model2;

import java.util.List;

/** A listing the server pushes: each entry's name and its expiry time (ms). */
public class Listing {
    public List<Entry> entries;

    public static class Entry {
        public String name;
        public long score;
    }
}
