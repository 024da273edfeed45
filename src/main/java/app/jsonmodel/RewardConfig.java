/*
 * Nests the reply's value as a Page holding two Reward lists. Each Reward pairs a bonus Tag, which
 * holds only a name, with a points count.
 */
package app.jsonmodel;

import java.util.List;

/** Reply of the reward config request: timestamp is the error code (0 = OK), key the error message. */
public class RewardConfig {
    public long timestamp;
    public String key;
    public Page value;

    public static class Page {
        public List<Reward> rewards;
        public List<Reward> extraRewards;
    }

    public static class Reward {
        public Tag bonus;
        public long points;
    }

    public static class Tag {
        public String name;
    }
}
