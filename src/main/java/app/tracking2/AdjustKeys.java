/*
 * Four string key constants, shared so every reader and writer uses identical spellings.
 */
package app.tracking2;

public class AdjustKeys {
    public static final String noOrganicNetworkKey = "KEY_ADJUST_NO_ORGANIC_NETWORK";
    public static final String networkKey = "KEY_ADJUST_NETWORK";
    public static final String attributionTimeKey = "KEY_ADJUST_ATTRIBUTION_TIME";
    public static final String rdTypeKey = "KEY_ADJUST_RD_TYPE";
}
