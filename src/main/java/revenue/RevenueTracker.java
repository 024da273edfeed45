package revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppSwitches;
import com.appsflyer.b;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util2.AppUtils;
import util.codec.XorCipher;

import org.json.JSONObject;

/**
 * Revenue Tracker
 * Track revenue milestones and generate reports to Firebase Analytics
 */
public class RevenueTracker {

    private static RevenueTracker instance;
    private final String tag = XorCipher.xorDecode(new byte[]{}, "");

    private FirebaseAnalytics firebaseAnalytics = null;
    private String currency = "";
    private boolean debugEnabled = false;

    private static String dayStartKey = "";
    private static String dailyRevenueKey = "";
    private static String totalRevenueKey = "";
    private double[] thresholds = new double[5];

    static {
        dayStartKey = XorCipher.xorDecode(new byte[]{}, "");
        dailyRevenueKey = XorCipher.xorDecode(new byte[]{}, "");
        totalRevenueKey = XorCipher.xorDecode(new byte[]{}, "");
    }

    private RevenueTracker() {
    }

    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    /**
     * Check if SDK functionality should be enabled
     */
    private boolean isSdkEnabled() {
        return AppSwitches.isRevenueMilestonesEnabled();
    }

    /**
     * Parse custom milestone thresholds (5 tiers)
     */
    private void parseThresholds(String thresholdsJson) {
        if (!isSdkEnabled()) return;
        try {
            JSONObject config = new JSONObject(thresholdsJson);
            double tier4 = config.getDouble(XorCipher.xorDecode(new byte[]{}, ""));
            double tier3 = config.getDouble(XorCipher.xorDecode(new byte[]{}, ""));
            double tier2 = config.getDouble(XorCipher.xorDecode(new byte[]{}, ""));
            double tier1 = config.getDouble(XorCipher.xorDecode(new byte[]{}, ""));
            double tier0 = config.getDouble(XorCipher.xorDecode(new byte[]{}, ""));

            // Stored in reverse order of reading
            thresholds[0] = tier0;
            thresholds[1] = tier1;
            thresholds[2] = tier2;
            thresholds[3] = tier3;
            thresholds[4] = tier4;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize tracker and detect whether the app is debuggable
     */
    public void init() {
        if (!isSdkEnabled()) {
            String msg = XorCipher.xorDecode(new byte[]{}, "");
            return;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(b.c());
        debugEnabled = (b.c().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Accumulate daily revenue and log every milestone that is crossed
     */
    private void accumulateRevenue(double amount) {
        double oldValue = AppUtils.readFloat(b.c(), dailyRevenueKey, 0.0f);
        float newValue = (float) (oldValue + amount);
        AppUtils.writeFloat(b.c(), dailyRevenueKey, newValue);
        logThresholds(oldValue, newValue);
    }

    /**
     * Track revenue from JSON payload
     */
    public void trackRevenueJson(String jsonData) {
        if (!isSdkEnabled()) return;
        if (TextUtils.isEmpty(currency)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(jsonData);
            double revenue = data.getDouble(XorCipher.xorDecode(new byte[]{}, ""));
            if (revenue > 0) {
                trackRevenueAmount(revenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build the full event name from the SDK prefix and the given name
     */
    private String buildEventName(String eventName) {
        return AppSwitches.getAppKey() + XorCipher.xorDecode(new byte[]{}, "") + eventName;
    }

    /**
     * Set currency type and thresholds
     */
    public void setCurrency(String currencyJson) {
        if (!isSdkEnabled()) return;
        if (debugEnabled) {
            String msg = XorCipher.xorDecode(new byte[]{}, "") + currencyJson;
        }

        if (!TextUtils.isEmpty(currencyJson) && !TextUtils.equals(currencyJson, XorCipher.xorDecode(new byte[]{}, ""))) {
            this.currency = currencyJson;
            parseThresholds(currencyJson);
        }
    }

    /**
     * Accumulate revenue and report it once at least 0.01 has been collected
     */
    private void trackDailyRevenue(double amount) {
        double oldValue = AppUtils.readFloat(b.c(), totalRevenueKey, 0.0f);
        float newValue = (float) (oldValue + amount);

        if (debugEnabled) {
            String msg = XorCipher.xorDecode(new byte[]{}, "") + newValue;
        }

        // Once at least 0.01 has accumulated, generate event and reset
        if (newValue >= 0.01f) {
            logRevenueEvent(newValue);
            AppUtils.writeFloat(b.c(), totalRevenueKey, 0.0f);
        } else {
            // Otherwise continue accumulating
            AppUtils.writeFloat(b.c(), totalRevenueKey, newValue);
        }
    }

    /**
     * Track revenue amount and trigger events
     */
    private void trackRevenueAmount(double amount) {
        if (!isSdkEnabled()) return;
        if (debugEnabled) {
            String msg = XorCipher.xorDecode(new byte[]{}, "") + amount;
        }

        // Check if we need to reset daily counters
        if (checkDayReset()) {
            String resetMsg = XorCipher.xorDecode(new byte[]{}, "");
            AppUtils.writeFloat(b.c(), dailyRevenueKey, 0.0f);
            AppUtils.writeFloat(b.c(), totalRevenueKey, 0.0f);
        }

        // Daily accumulation
        accumulateRevenue(amount);

        trackDailyRevenue(amount);
    }

    /**
     * Check and handle 24-hour daily reset
     */
    private static boolean checkDayReset() {
        long storedStartTime = AppUtils.readLong(b.c(), dayStartKey, 0L);
        long currentTime = System.currentTimeMillis();

        int currentHour = (int)(currentTime / (1000 * 60 * 60));
        int storedHour = (int)(storedStartTime / (1000 * 60 * 60));

        // Check if 24 hours have passed
        int hoursPassed = currentHour - storedHour;
        if (hoursPassed >= 24) {
            long twentyFourHoursInMs = 24 * 60 * 60 * 1000L;
            int daysPassed = hoursPassed / 24;
            long newStartTime = storedStartTime + (twentyFourHoursInMs * daysPassed);

            // Initialize first boot time
            if (storedStartTime == 0L) {
                newStartTime = currentTime;
            }

            AppUtils.writeLong(b.c(), dayStartKey, newStartTime);
            return true;
        }
        return false;
    }

    /**
     * Log threshold milestone events
     */
    private void logThresholds(double oldValue, double newValue) {
        if (firebaseAnalytics == null) return;

        for (int i = 0; i < thresholds.length; i++) {
            double threshold = thresholds[i];
            if (oldValue < threshold && newValue >= threshold) {
                Bundle params = new Bundle();
                params.putDouble(XorCipher.xorDecode(new byte[]{}, ""), threshold);
                params.putString(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));

                String eventName;
                switch (i) {
                    case 0:
                        eventName = XorCipher.xorDecode(new byte[]{}, "");
                        break;
                    case 1:
                        eventName = XorCipher.xorDecode(new byte[]{}, "");
                        break;
                    case 2:
                        eventName = XorCipher.xorDecode(new byte[]{}, "");
                        break;
                    case 3:
                        eventName = XorCipher.xorDecode(new byte[]{}, "");
                        break;
                    default:
                        eventName = XorCipher.xorDecode(new byte[]{}, "");
                        break;
                }

                firebaseAnalytics.logEvent(buildEventName(eventName), params);
                if (debugEnabled) {
                    String thresholdMsg = XorCipher.xorDecode(new byte[]{}, "") + eventName;
                }
            }
        }
    }

    /**
     * Log accumulated revenue event
     */
    private void logRevenueEvent(double newValue) {
        if (firebaseAnalytics == null) return;

        Bundle params = new Bundle();
        params.putDouble(XorCipher.xorDecode(new byte[]{}, ""), newValue);
        params.putString(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));

        String eventName = XorCipher.xorDecode(new byte[]{}, "");
        eventName = buildEventName(eventName);

        firebaseAnalytics.logEvent(eventName, params);
        if (debugEnabled) {
            String reportMsg = XorCipher.xorDecode(new byte[]{}, "");
        }
    }
}
