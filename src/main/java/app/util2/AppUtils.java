/*
 * Static helpers with no state of their own. Typed numbers go through PrefsUtils. Strings are
 * XORed with the package name, Base64-encoded and kept in a separate <package>.secure preferences
 * file. Files live in the app's files or cache dir as UTF-8 text. Links open through a shared
 * start helper that reports whether any activity handled the intent, and the fallbacks depend on
 * that answer.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.tracking2.PrefsUtils;
import util.codec.XorCipher;

/**
 * App helpers: preferences (over {@link PrefsUtils}), encrypted strings, files, JSON maps,
 * package and process checks, store and web links.
 */
public class AppUtils {

    /**
     * The typed read and write pairs go straight to PrefsUtils with the same key and default.
     */
    public static long readLong(Context context, String key, long def) {
        return PrefsUtils.getLong(context, key, def);
    }

    public static void writeLong(Context context, String key, long value) {
        PrefsUtils.putLong(context, key, value);
    }

    public static int readInt(Context context, String key, int def) {
        return PrefsUtils.getInt(context, key, def);
    }

    public static void writeInt(Context context, String key, int value) {
        PrefsUtils.putInt(context, key, value);
    }

    public static float readFloat(Context context, String key, float def) {
        return PrefsUtils.getFloat(context, key, def);
    }

    public static void writeFloat(Context context, String key, float value) {
        PrefsUtils.putFloat(context, key, value);
    }

    /** Encrypted strings live in their own preferences, apart from {@link PrefsUtils}' typed values. */
    private static SharedPreferences securePrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".secure", Context.MODE_PRIVATE);
    }

    /** Reads a string written by {@link #writeEncryptedString}, decrypted; {@code def} if none. */
    public static String readString(Context context, String key, String def) {
        String stored = securePrefs(context).getString(key, null);
        if (stored == null) {
            return def;
        }
        try {
            // NO_WRAP matches the write side; text that is not Base64 throws
            // IllegalArgumentException and gives def.
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            return new String(XorCipher.xorBytes(bytes, context.getPackageName()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** Stores {@code value} encrypted with the app's package name as key. */
    public static void writeEncryptedString(Context context, String key, String value) {
        // The steps run UTF-8 encoding, XOR with the package name, then Base64; readString undoes
        // them in reverse order. apply writes to disk asynchronously.
        byte[] bytes = XorCipher.xorBytes(value.getBytes(StandardCharsets.UTF_8), context.getPackageName());
        securePrefs(context).edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
    }

    private static File file(Context context, String name, boolean internal) {
        // internal picks getFilesDir; otherwise getCacheDir is used, which the system may clear.
        return new File(internal ? context.getFilesDir() : context.getCacheDir(), name);
    }

    /** The text of the app's file {@code name} (in its files dir if {@code internal}, else its cache dir); null if unreadable. */
    public static String readFile(Context context, String name, boolean internal) {
        File f = file(context, name, internal);
        // A missing path or a directory gives null.
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop repeats. If the file shrinks,
            // the end of the stream stops the loop and only the bytes read are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(Context context, String name, String content, boolean internal) {
        File f = file(context, name, internal);
        // FileOutputStream replaces any old content. Errors are printed and swallowed, so callers
        // cannot tell that a write failed.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The JSON object's non-empty keys with their values as strings; null for empty or bad JSON. */
    public static Map<String, String> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // getString turns numbers and booleans into text: {"a":1,"":2} gives {a=1},
                    // with the empty key dropped.
                    map.put(key, object.getString(key));
                }
            }
            return map;
        } catch (Exception e) {
            // Any failure, bad JSON or a bad value alike, gives null rather than a partial map.
            return null;
        }
    }

    /** Whether {@code processName} is the app's main process. */
    public static boolean isMainProcess(String processName) {
        Context context = com.appsflyer.b.c();
        // The application's process name defaults to the package name; with no context the answer
        // is false.
        return context != null && TextUtils.equals(processName, context.getApplicationInfo().processName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which
            // gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of {@code storeId}, with {@code userId} as referrer; the web page if no store app answers. */
    public static void openStoreLink(Context context, String storeId, String userId) {
        // Only userId is encoded: storeId "x.y" with userId "a b" gives
        // details?id=x.y&referrer=a%20b.
        String query = "details?id=" + storeId
                + (TextUtils.isEmpty(userId) ? "" : "&referrer=" + Uri.encode(userId));
        // The market scheme goes to a store app; the web page is tried only when no activity takes
        // it.
        if (!start(context, "market://" + query)) {
            start(context, "https://play.google.com/store/apps/" + query);
        }
    }

    public static void openUrl(Activity activity, String url) {
        start(activity, url);
    }

    /** Opens {@code url}; if nothing answers it, {@code storeUrl}. */
    public static void openStoreOrFallback(Activity activity, String url, String storeUrl) {
        // storeUrl is tried only when url found no handler and storeUrl is not empty.
        if (!start(activity, url) && !TextUtils.isEmpty(storeUrl)) {
            start(activity, storeUrl);
        }
    }

    private static boolean start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity has no task to start into, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler gives false; other exceptions from startActivity pass up to
            // the caller.
            return false;
        }
    }
}
