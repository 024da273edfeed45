/*
 * Receives an interstitial load's success or failure, with error text, per unit id.
 */
package com.alrebex.bridge;

public interface InterstitialLoadCallback {
  void onAdLoaded(String unitId);

  void onAdLoadFailed(String unitId, String error);
}
