/*
 * Static getters read build constants, system services, system properties, the default locale and
 * the app's package info. Each turns a missing value or a refused permission into a fallback ("",
 * 0, "none" or Build.UNKNOWN) instead of throwing. Methods that take an Activity read from it,
 * while getDeviceId, getUid and getMcc go through b.c(). Nothing is cached, so each call reads the
 * current value again.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Currency;
import java.util.Locale;

/**
 * Device facts handed to the game's script.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 1 when an su binary is on the device, else 0. */
    public static int getRootState() {
        // The directories are checked in order and the first su found returns 1: if only
        // /system/xbin/su exists, /system/bin/ misses and the second directory gives 1. Only
        // existence is tested, not whether the file can run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNo() {
        try {
            // Build.getSerial throws SecurityException when the app lacks the permission it needs,
            // and that case yields Build.UNKNOWN.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null subscriber id both end as "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The HTTP proxy set on the device as host:port, "" for none. */
    public static String getNetworkConfig() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return "";
        }
        // The port defaults to "" when unset, so a host "proxy" with no port gives "proxy:", and
        // with port 3128 it gives "proxy:3128".
        return host + ":" + System.getProperty("http.proxyPort", "");
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(com.appsflyer.b.c().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUid() {
        return getUniqueId(com.appsflyer.b.c());
    }

    /** This install's persistent id (32 hex digits). */
    public static String getUniqueId(Context context) {
        // The context argument is ignored and the id comes from app.util2.DeviceInfo, so getUid
        // and getUniqueId return the same value.
        return app.util2.DeviceInfo.getStoredIdentifier();
    }

    public static int getMcc() {
        // Configuration.mcc is 0 when the configuration carries no country code.
        return com.appsflyer.b.c().getResources().getConfiguration().mcc;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than TYPE_WIFI, such as ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Width x height in pixels. */
    public static String getResolution(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** Hex SHA-1 of the app's signing certificate, "" if it has none. */
    @SuppressWarnings("deprecation")
    public static String getPackageSha(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, even when the package has several.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            // BigInteger(1, ...) reads the 20 digest bytes as a positive number, and %040x pads it
            // back to 40 lowercase hex digits, so a digest starting with byte 0x00 keeps its
            // leading zeros.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        // For an en_US default locale, getLanguage gives "en", getLangCode "en-US", getCountry
        // "US" and getLocal "en_US".
        return Locale.getDefault().getLanguage();
    }

    public static String getLangCode() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocal() {
        return Locale.getDefault().toString();
    }

    public static String getCurrency() {
        Currency currency = currency();
        return currency == null ? "" : currency.getCurrencyCode();
    }

    public static String getCurrencySymbol() {
        Currency currency = currency();
        return currency == null ? "" : currency.getSymbol();
    }

    private static Currency currency() {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale whose country is
            // missing or unsupported, such as plain "en". That becomes null here, so both currency
            // getters return "".
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
