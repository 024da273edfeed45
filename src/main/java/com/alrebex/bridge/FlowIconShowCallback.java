/*
 * Receives flow icon lifecycle events per unit id: creation or its failure, showing, exposure,
 * clicks, show failure and closing.
 */
package com.alrebex.bridge;

public interface FlowIconShowCallback {

  void onAdClosed(String unitId);

  void onAdShowFailed(String unitId, String error);

  void onAdCreated(String unitId);

  void onAdCreateFailed(String unitId, String error);

  void onAdShown(String unitId);

  void onAdClicked(String unitId);

  void onAdExposed(String unitId);
}
