/*
 * Counts rewarded-ad shows per day window kept in app preferences and sends Firebase events at
 * fixed counts. trackRewardedShow drives the flow: initFirebase stores an install time on first
 * use and builds the Firebase client and milestone set. isDayRollover then resets the counter once
 * a full day has passed since the stored window start. logMilestoneEvent logs an event at counts
 * 3, 5, 8 and 12, but only on install day.
 */
package app.ads;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import app.util2.AppUtils;

import ads2.AppHolder;

import util.codec.XorCipher;

public class AnalyticsTracker {

    private final String tag = XorCipher.xorDecode(new byte[]{}, "");
    private static String dayStartKey = "";
    private static String installTimeKey = "";
    private static String showCountKey = "";
    /**
     * Assigned in the static block after the preference keys, so the keys are set before the
     * instance can use them.
     */
    private static final AnalyticsTracker instance;

    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Stays null until initFirebase runs, which logMilestoneEvent checks for.
     */
    private Set<Integer> milestoneCounts;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    static {
        dayStartKey = XorCipher.xorDecode(new byte[]{}, "");
        installTimeKey = XorCipher.xorDecode(new byte[]{}, "");
        showCountKey = XorCipher.xorDecode(new byte[]{}, "");
        instance = new AnalyticsTracker();
    }

    /**
     * Whole days by integer division, with 0 when no install time is stored; for example 36 hours
     * after install gives 1.
     */
    private long daysSinceInstall() {
        long installTime = AppUtils.readLong(AppHolder.getApplication(), installTimeKey, 0L);
        if (installTime == 0L) {
            return 0;
        }
        return (System.currentTimeMillis() - installTime) / (1000L * 60 * 60 * 24);
    }

    /**
     * The install time is written only when none is stored, and the Firebase client and milestone
     * set are built only on the first call.
     */
    private void initFirebase() {
        long installTime = AppUtils.readLong(AppHolder.getApplication(), installTimeKey, 0L);
        if (installTime == 0L) {
            AppUtils.writeLong(AppHolder.getApplication(), installTimeKey, System.currentTimeMillis());
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppHolder.getApplication());
            milestoneCounts = new HashSet<>();
            milestoneCounts.add(3);
            milestoneCounts.add(5);
            milestoneCounts.add(8);
            milestoneCounts.add(12);
        }
    }

    /**
     * Compares whole hours and moves the window start forward in whole days, keeping its time of
     * day. Example: start at 10:00 on day 1 and now 09:00 on day 4 gives 71 hours, so 2 days pass
     * and the new start is 10:00 on day 3. With no stored start the hour gap is huge, so this
     * returns true and the start becomes the current time.
     */
    private boolean isDayRollover() {
        long storedTime = AppUtils.readLong(AppHolder.getApplication(), dayStartKey, 0L);
        long currentTime = System.currentTimeMillis();
        // Calculate current hour stamp (hour index since epoch)
        int lastHourStamp = (int) (storedTime / (1000L * 60 * 60));
        int currentHourStamp = (int) (currentTime / (1000L * 60 * 60));
        int rollovers = currentHourStamp - lastHourStamp;
        if (rollovers >= 24) {
            long daysPassed = rollovers / 24;
            long newBaseTime = storedTime + daysPassed * 24 * 60 * 60 * 1000L;
            if (storedTime == 0L) {
                newBaseTime = currentTime;
            }
            AppUtils.writeLong(AppHolder.getApplication(), dayStartKey, newBaseTime);
            return true;
        }
        return false;
    }

    public void trackRewardedShow() {
        try {
            XorCipher.xorDecode(new byte[]{}, "");
            initFirebase();

            // Reset the show count if a new day rollover occurs
            if (isDayRollover()) {
                // A reset to 0 here is followed by the increment below, so the first show of a new
                // window counts as 1.
                AppUtils.writeInt(AppHolder.getApplication(), showCountKey, 0);
            }

            // Increment the show count
            int count = AppUtils.readInt(AppHolder.getApplication(), showCountKey, 0);
            count++;
            AppUtils.writeInt(AppHolder.getApplication(), showCountKey, count);

            // Track the fifth and later shows of the day
            if (count >= 5) {
                com.appsflyer.e_2.b(XorCipher.xorDecode(new byte[]{}, ""));
            }
            // Runs after the new count is stored, so a failure in logging does not lose the count.
            logMilestoneEvent(count);
        } catch (Exception e) {
            // Any failure is printed and swallowed; writes made before it stay in place.
            e.printStackTrace();
        }
    }


    /**
     * Needs the Firebase client, the milestone set, a count in the set and an install age of 0
     * days; each count in the set maps to its own event name.
     */
    private void logMilestoneEvent(int showCount) {
        if (firebaseAnalytics != null && milestoneCounts != null && milestoneCounts.contains(showCount) && daysSinceInstall() == 0) {
            if (showCount == 3) {
                firebaseAnalytics.logEvent(XorCipher.xorDecode(new byte[]{}, ""), null);
            } else if (showCount == 5) {
                firebaseAnalytics.logEvent(XorCipher.xorDecode(new byte[]{}, ""), null);
            } else if (showCount == 8) {
                firebaseAnalytics.logEvent(XorCipher.xorDecode(new byte[]{}, ""), null);
            } else if (showCount == 12) {
                firebaseAnalytics.logEvent(XorCipher.xorDecode(new byte[]{}, ""), null);
            }
        }
    }
}
