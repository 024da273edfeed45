/*
 * Receives native icon events per unit id, including icon data strings, show results, clicks and
 * closing.
 */
package com.alrebex.bridge;

public interface NativeIconShowCallback {
  void onAdDataReady(String unitId, String data);

  void onAdShowFailed(String unitId, String error);

  void onAdShown(String unitId);

  void onAdClosed(String unitId);

  void onAdClicked(String unitId);
}
