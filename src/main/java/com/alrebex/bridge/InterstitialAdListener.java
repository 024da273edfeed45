package com.alrebex.bridge;

/**
 * Single listener type the bridge stores per interstitial unit id.
 */
public interface InterstitialAdListener extends InterstitialLoadCallback, InterstitialShowCallback {}
