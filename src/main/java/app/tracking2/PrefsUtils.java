/*
 * Typed read and write helpers over one shared SharedPreferences file, plus helpers that add
 * values to a JSONObject while swallowing JSON errors. Every preference call goes through
 * getPrefs, which opens the file on first use and caches it for the process. A null context makes
 * the getters return the supplied default and the setters do nothing. Writes use commit, which
 * blocks the caller until the value is stored.
 */
package app.tracking2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import util.codec.XorCipher;

/**
 * Suppresses the lint warning that prefers apply, since every write here calls commit.
 */
@SuppressLint("ApplySharedPref")
public class PrefsUtils {
    public static void putBoolean(Context context, String key, boolean value) {
        if(context == null) return;
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
    private static SharedPreferences prefs;
    /**
     * Synchronized so two threads cannot open the file at once. The first caller's context fixes
     * the file name (package name plus a decoded suffix), and later contexts are ignored.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if(prefs ==null){
            prefs = context.getSharedPreferences(context.getPackageName() + XorCipher.xorDecode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public static int getInt(Context context, String key, int defValue){
        if(context == null) return defValue;
        return getPrefs(context).getInt(key, defValue);
    }
    public static float getFloat(Context context, String key, float defValue){
        if(context == null) return defValue;
        return getPrefs(context).getFloat(key, defValue);
    }
    public static long getLong(Context context, String key, long defValue){
        if(context == null) return defValue;
        return getPrefs(context).getLong(key, defValue);
    }
    public static void putInt(Context context, String key, int value) {
        if(context == null) return;
        getPrefs(context).edit().putInt(key, value).commit();
    }
    public static String getString(Context context, String key, String defValue){
        if(context == null) return defValue;
        return getPrefs(context).getString(key, defValue);
    }
    public static void putFloat(Context context, String key, float value) {
        if(context == null) return;
        getPrefs(context).edit().putFloat(key, value).commit();
    }
    public static Boolean getBoolean(Context context, String key, Boolean defValue){
        if(context == null) return defValue;
        return getPrefs(context).getBoolean(key, defValue);
    }
    public static void putLong(Context context, String key, long value) {
        if(context == null) return;
        getPrefs(context).edit().putLong(key, value).commit();
    }
    /**
     * Unlike the other helpers, this does not guard against a null context; a non-zero masked
     * result means the installed build is marked debuggable.
     */
    public static boolean isDebuggable(Context context){
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    public static void putString(Context context, String key, String value) {
        if(context == null) return;
        getPrefs(context).edit().putString(key, value).commit();
    }
    /**
     * Exceptions from put, such as for a null key, are printed and dropped, leaving the object
     * unchanged.
     */
    public static void putJson(JSONObject obj, String key, Object value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putJsonString(JSONObject obj, String key, String value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putJsonBoolean(JSONObject obj, String key, boolean value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putJsonLong(JSONObject obj, String key, long value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putJsonInt(JSONObject obj, String key, int value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * JSONObject rejects NaN and infinite doubles, so those values are printed as errors and not
     * stored.
     */
    public static void putJsonDouble(JSONObject obj, String key, double value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
