/*
 * Receives a reward video load's success or failure, with error text, per unit id.
 */
package com.alrebex.bridge;

public interface RewardVideoLoadCallback {
  void onAdLoaded(String unitId);

  void onAdLoadFailed(String unitId, String error);
}
