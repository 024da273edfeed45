/*
 * Receives splash display events per unit id: shown, show failure, close and timeout.
 */
package com.alrebex.bridge;

public interface SplashShowCallback {
  void onAdClosed(String unitId);

  void onAdShowFailed(String unitId, String error);

  void onAdShown(String unitId);

  void onAdTimeout(String unitId);
}
