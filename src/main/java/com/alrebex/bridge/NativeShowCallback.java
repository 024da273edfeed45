/*
 * Receives native ad display events: view added, shown, show failure, close and click.
 */
package com.alrebex.bridge;

public interface NativeShowCallback {
  void onAdViewAdded();

  void onAdShown(String unitId);

  void onAdShowFailed(String unitId, String error);

  void onAdClosed(String unitId);

  void onAdClick(String unitId);
}
