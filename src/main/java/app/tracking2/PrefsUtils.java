package app.tracking2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import util.codec.XorCipher;

@SuppressLint("ApplySharedPref")
public class PrefsUtils {
    public static void putBoolean2(Context context, String key, boolean value) {
        if(context == null) return;
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
    private static SharedPreferences prefs;
    private static synchronized SharedPreferences getPrefs(Context context) {
        if(prefs ==null){
            prefs = context.getSharedPreferences(context.getPackageName() + XorCipher.xorDecode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public static int getInt2(Context context, String key, int defalue){
        if(context == null) return defalue;
        return getPrefs(context).getInt(key, defalue);
    }
    public static float getFloat2(Context context, String key, float defalue){
        if(context == null) return defalue;
        return getPrefs(context).getFloat(key, defalue);
    }
    public static long getLong2(Context context, String key, long defalue){
        if(context == null) return defalue;
        return getPrefs(context).getLong(key, defalue);
    }
    public static void putInt2(Context context, String key, int value) {
        if(context == null) return;
        getPrefs(context).edit().putInt(key, value).commit();
    }
    public static String getString2(Context context, String key, String defalue){
        if(context == null) return defalue;
        return getPrefs(context).getString(key, defalue);
    }
    public static void putFloat2(Context context, String key, float value) {
        if(context == null) return;
        getPrefs(context).edit().putFloat(key, value).commit();
    }
    public static Boolean getBoolean2(Context context, String key, Boolean defalue){
        if(context == null) return defalue;
        return getPrefs(context).getBoolean(key, defalue);
    }
    public static void putLong2(Context context, String key, long value) {
        if(context == null) return;
        getPrefs(context).edit().putLong(key, value).commit();
    }
    public static boolean isDebuggable(Context context){
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    public static void putString2(Context context, String key, String value) {
        if(context == null) return;
        getPrefs(context).edit().putString(key, value).commit();
    }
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
    public static void putJsonDouble(JSONObject obj, String key, double value){
        try {
            obj.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
