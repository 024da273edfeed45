/*
 * Receives splash load success or failure, and exposure events, per unit id.
 */
package com.alrebex.bridge;

public interface SplashLoadCallback {
  void onAdLoaded(String unitId);

  void onAdLoadFailed(String unitId, String error);

  void onAdExposed(String unitId);
}
