package app.ads;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import app.util2.AppUtils;

import ads2.AppHolder;

import util.codec.XorCipher;

public class AnalyticsTracker {

    private final String tag = XorCipher.xorDecode(new byte[]{}, "");
    private static String installTimeKey = "";
    private static String launchCountKey = "";
    private static String hourStampKey = "";
    private static final AnalyticsTracker instance;

    private FirebaseAnalytics firebaseAnalytics = null;
    private Set<Integer> eventDays;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    static {
        installTimeKey = XorCipher.xorDecode(new byte[]{}, "");
        launchCountKey = XorCipher.xorDecode(new byte[]{}, "");
        hourStampKey = XorCipher.xorDecode(new byte[]{}, "");
        instance = new AnalyticsTracker();
    }

    private long daysSinceInstall() {
        long installTime = AppUtils.readLong(AppHolder.getApplication(), launchCountKey, 0L);
        if (installTime == 0L) {
            return 0;
        }
        return (System.currentTimeMillis() - installTime) / (1000L * 60 * 60 * 24);
    }

    private void initFirebase() {
        long launchCount = AppUtils.readLong(AppHolder.getApplication(), launchCountKey, 0L);
        if (launchCount == 0L) {
            AppUtils.writeLong(AppHolder.getApplication(), launchCountKey, System.currentTimeMillis());
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppHolder.getApplication());
            eventDays = new HashSet<>();
            eventDays.add(3);
            eventDays.add(5);
            eventDays.add(8);
            eventDays.add(12);
        }
    }

    private boolean isDayRollover() {
        long storedTime = AppUtils.readLong(AppHolder.getApplication(), installTimeKey, 0L);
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
            AppUtils.writeLong(AppHolder.getApplication(), installTimeKey, newBaseTime);
            return true;
        }
        return false;
    }

    public void trackLaunch() {
        try {
            XorCipher.xorDecode(new byte[]{}, "");
            initFirebase();

            // Reset launch count if a new day rollover occurs
            if (isDayRollover()) {
                AppUtils.writeInt(AppHolder.getApplication(), hourStampKey, 0);
            }

            // Increment launch count
            int count = AppUtils.readInt(AppHolder.getApplication(), hourStampKey, 0);
            count++;
            AppUtils.writeInt(AppHolder.getApplication(), hourStampKey, count);

            // Track significant launches
            if (count >= 5) {
                String advId = XorCipher.xorDecode(new byte[]{}, "");
                com.appsflyer.e_2.b(advId);
            }
            logMilestoneEvent(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void logMilestoneEvent(int launchNumber) {
        if (firebaseAnalytics != null && eventDays != null && eventDays.contains(launchNumber) && daysSinceInstall() == 0) {
            if (launchNumber == 3) {
                String advId = XorCipher.xorDecode(new byte[]{}, "");
                firebaseAnalytics.logEvent(advId, null);
            } else if (launchNumber == 5) {
                String advId = XorCipher.xorDecode(new byte[]{}, "");
                firebaseAnalytics.logEvent(advId, null);
            } else if (launchNumber == 8) {
                String advId = XorCipher.xorDecode(new byte[]{}, "");
                firebaseAnalytics.logEvent(advId, null);
            } else if (launchNumber == 12) {
                String advId = XorCipher.xorDecode(new byte[]{}, "");
                firebaseAnalytics.logEvent(advId, null);
            }
        }
    }
}
