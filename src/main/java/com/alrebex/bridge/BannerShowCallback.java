/*
 * Receives banner display events: view added, rendered, render failure, refresh and click.
 */
package com.alrebex.bridge;

public interface BannerShowCallback {
  void onBannerAdded();

  void onAdRendered(String unitId);

  void onAdRenderFailed(String unitId, String error);

  void onAdRefreshed(String unitId);

  void onAdClick(String unitId);
}
