package com.alrebex.splash;

import ba.BannerAdLoaderBase;
import sdk.BannerAdListener;

/**
 * Test stand-in under the splash loader's class name, so that RxAdLoader finds a loader. Delete it
 * when the splash format brings the real com.alrebex.splash.SplashAdLoader into the build.
 */
public class SplashAdLoader extends BannerAdLoaderBase {

    public static String lastLoad;

    @Override
    public void loadAd(String unitId, int timeoutMillis, double price, BannerAdListener.SplashListener adListener) {
        lastLoad = unitId + " " + timeoutMillis + " " + price + " " + adListener;
    }
}
