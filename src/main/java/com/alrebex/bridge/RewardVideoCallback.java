/*
 * Receives reward video display events per unit id, including the reward grant, show failure,
 * clicks and closing.
 */
package com.alrebex.bridge;

public interface RewardVideoCallback {
  void onAdClosed(String unitId);

  void onAdShowFailed(String unitId, String error);

  void onAdShown(String unitId);

  void onAdRewarded(String unitId);

  void onAdClick(String unitId);
}
