/*
 * Keeps a lazily created singleton that owns at most one live AdmobAppOpenAd, built from
 * attribution conversion data. init reads a unit id from the map under a fixed key and ignores
 * missing or placeholder values. Before creating a new controller, it recycles the previous one so
 * that the old one stops receiving lifecycle callbacks.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import util.codec.XorCipher;

public class AdmobAppOpenAdManager {
    private static AdmobAppOpenAdManager instance;
    private final String unitIdKey = XorCipher.xorDecode(new byte[]{}, "");
    private AdmobAppOpenAd appOpenAd = null;

    private AdmobAppOpenAdManager() {}

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AdmobAppOpenAdManager getInstance(){
        if (instance == null){
            instance = new AdmobAppOpenAdManager();
        }
        return instance;
    }

    public void init(Application application, Map<String, String> conversionData){
        // A null map does nothing, and an empty or placeholder id leaves the existing controller
        // in place.
        if (conversionData != null){
            String unitId = conversionData.get(XorCipher.xorDecode(new byte[]{}, ""));
            if (TextUtils.isEmpty(unitId)|| TextUtils.equals(unitId, XorCipher.xorDecode(new byte[]{}, ""))){
                return;
            }
            if (appOpenAd!=null){
                appOpenAd.recycle();
            }
            appOpenAd = new AdmobAppOpenAd(application, unitId);
        }
    }

}
