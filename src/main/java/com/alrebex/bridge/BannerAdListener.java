package com.alrebex.bridge;

/**
 * Single listener type the bridge stores per banner unit id.
 */
public interface BannerAdListener extends BannerLoadCallback, BannerShowCallback {}
