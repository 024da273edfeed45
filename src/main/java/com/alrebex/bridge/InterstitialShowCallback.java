/*
 * Receives interstitial display events per unit id: shown, show failure, click and close.
 */
package com.alrebex.bridge;

public interface InterstitialShowCallback {
  void onAdClosed(String unitId);

  void onAdShowFailed(String unitId, String error);

  void onAdShown(String unitId);

  void onAdClick(String unitId);
}
