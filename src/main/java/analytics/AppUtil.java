/*
 * Small helpers for the reporter. Preference reads return the default when the key holds another
 * type, writes go straight to PrefsUtils, the wall clock is given in whole seconds, and network
 * interfaces are scanned for a VPN tunnel.
 */
package analytics;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

import app.tracking2.PrefsUtils;

/**
 * The reporter's stored values (in the app's preferences, through {@link PrefsUtils}), the clock in
 * seconds and the VPN check.
 */
public class AppUtil {

    public static String loadString(Context context, String key, String def) {
        try {
            return PrefsUtils.getString(context, key, def);
        } catch (ClassCastException e) {
            return def; // another type is stored under this key
        }
    }

    public static long loadLong(Context context, String key, long def) {
        try {
            return PrefsUtils.getLong(context, key, def);
        } catch (ClassCastException e) {
            return def; // another type is stored under this key
        }
    }

    public static void saveString(Context context, String key, String value) {
        PrefsUtils.putString(context, key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        PrefsUtils.putLong(context, key, value);
    }

    public static int currentTimeSeconds() {
        // Truncates to whole seconds and narrows to int, so the result is correct only while epoch
        // seconds stay at or below Integer.MAX_VALUE (2147483647); beyond that the cast wraps
        // negative.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** True when a network interface of a VPN (tun or ppp) is up. */
    public static boolean hasVpnInterface() {
        try {
            // Checks names only: any interface that is up and whose name starts with tun or ppp,
            // such as tun0 or ppp0, counts; interfaces that are down are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces, including a null enumeration passed to
            // Collections.list, is printed and treated as no VPN.
            e.printStackTrace();
        }
        return false;
    }
}
