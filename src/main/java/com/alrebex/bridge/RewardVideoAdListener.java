/*
 * Combines the reward video load and display callbacks into one listener type.
 */
package com.alrebex.bridge;

public interface RewardVideoAdListener extends RewardVideoLoadCallback, RewardVideoCallback {}
