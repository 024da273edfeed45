/*
 * Static helper methods with no instance state that act on the current activity or app context.
 * They gather device and locale data, hash a bundled script asset, trigger vibration and forward
 * tracking calls. The two payload builders, getDevice and loadData, both put their values into a
 * map, turn it into JSON and pass the text through Codec.encode. getDevice also calls getJSCMD5,
 * so one asset read happens for each device payload.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.crazycube.robcoin.MYApplication;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import util.ActivityHolder;
import util.DesCipher;
import util.DeviceInfo;
import util.Tracker;
import util.Logger;
import util.Codec;
import util.Toaster;

public class DeviceAction {

    /**
     * Ends the whole process with status zero, without going through any activity finishing.
     */
    public static void exit() {
        System.exit(0);
    }

    public static void toast(String str) {
        Toaster.show(str);
    }

    /**
     * Collects each value first and then fills the map, so a failing DeviceInfo call throws out of
     * the method before any JSON is built; values of mixed types (ints, strings, booleans) go
     * straight into the JSONObject.
     */
    public static String getDevice() throws Exception {

        Map<String, Object> map = new HashMap<>();
        String brand = DeviceInfo.getBrand();
        int root = DeviceInfo.getRootState();
        String serialno = DeviceInfo.getSerialNo();
        String imsi = DeviceInfo.getImsi(ActivityHolder.getActivity());
        String network_config = DeviceInfo.getNetworkConfig();
        String deviceId = DeviceInfo.getDeviceId();
        String uid = DeviceInfo.getUid();
        int mcc = DeviceInfo.getMcc();
        String lang = DeviceInfo.getLanguage();
        String manufacturer = DeviceInfo.getManufacturer();
        String model = DeviceInfo.getModel();
        String network = DeviceInfo.getNetwork(ActivityHolder.getActivity());
        String resolution = DeviceInfo.getResolution(ActivityHolder.getActivity());

        map.put("", mcc);
        map.put("", brand);
        map.put("lang", lang);
        map.put("", manufacturer);
        map.put("model", model);
        map.put("network", network);
        map.put("resolution", resolution);

        map.put("root", root);
        map.put("", serialno);
        map.put("imsi", imsi);
        map.put("network_config", network_config);
        map.put("", deviceId);
        map.put("", "1.0.5");
        map.put("uid", uid);
        map.put("", String.valueOf(new Date().getTime()));
        map.put("pg_sha", DeviceInfo.getPackageSha(ActivityHolder.getActivity()));
        // Puts the hex digest of the bundled script asset in the payload; getJSCMD5 returns null
        // when the asset cannot be read.
        map.put("", getJSCMD5());

        map.put("private", false);
        map.put("isWawa", 1);
        map.put("channel", "wawa");

        map.put("langCode", DeviceInfo.getLangCode());
        map.put("country", DeviceInfo.getCountry());
        map.put("local", DeviceInfo.getLocal());
        map.put("currencySymbol", DeviceInfo.getCurrencySymbol());
        map.put("currency", DeviceInfo.getCurrency());

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        return Codec.encode(json);
    }

    /**
     * Streams the asset in chunks of up to 1024 bytes into the digest, so the file never has to
     * fit in memory at once.
     */
    public static String getJSCMD5() {
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        int len = 0;
        try {
            digest = MessageDigest.getInstance("");
            InputStream in = ActivityHolder.getActivity().getResources().getAssets().open("src/project.jsc");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The signum 1 makes the digest a positive number; toString(16) drops leading zeros, so a
        // digest whose first byte is 0x0a yields text starting "a" and can be shorter than two
        // characters per byte.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * The time argument is the on-duration in milliseconds, and any nonzero isOpen enables the
     * vibration.
     */
    public static void vibrator(int time, int isOpen) {
        //震动效果
        if (isOpen == 0) {
            return;
        }
        Activity activity = ActivityHolder.getActivity();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, time}; // 停止 开启
        vibrator.vibrate(pattern, -1);
        //-1不重复 非-1为从pattern的指定下标开始重复
    }

    public static String fbst() {
        return Tracker.getFbst();
    }

    public static void onAdRevenue(float cpm) {
        Tracker.logAdRevenue(cpm);
    }

    public static void onLtv(String value) {
        Tracker.logLtv(value);
    }

    /**
     * Builds a payload from decrypted parameters plus fixed fields and returns the encoded JSON,
     * or an empty string if parsing or encoding fails.
     */
    public static String loadData() {
        Context context = MYApplication.getAppContext();

        String deviceId = DeviceInfo.getUniqueId(context);
        int deviceIdLen = deviceId.length();
        String strBase = "";
        // The first eight characters of the unique id become the key bytes; an id shorter than
        // eight leaves the key as the bytes of the empty base string.
        if (deviceIdLen >= 8)
            strBase = deviceId.substring(0, 8);

        String params = DesCipher.decrypt(strBase.getBytes(), "");
        String deviceInfo = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String k = it.next();
                // Every decrypted value is stored as its string form, so a number 5 in the
                // decrypted JSON goes back out as "5".
                map.put(k, jsonObject.get(k).toString());
            }

            // These puts come after the decrypted entries, so any decrypted key with the same
            // name, such as deviceID or isWawa, is overwritten by the fixed value.
            map.put("deviceID", DeviceInfo.getDeviceId());
            map.put("", deviceId);

            map.put("", "1.0.5");
            map.put("isWawa", 1);
            map.put("private", false);
            map.put("channel", "wawa");
            map.put("isWhite", false);

            JSONObject jsonObjectPush = new JSONObject(map);
            params = jsonObjectPush.toString();
            deviceInfo = Codec.encode(params);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("SystemUtil", "");
            return "";
        }
        return deviceInfo;
    }

    public static void saveData(String firstLocationType, String ownLocationType, String firstLoginTime, String currentLoginTime) {
    }

}
