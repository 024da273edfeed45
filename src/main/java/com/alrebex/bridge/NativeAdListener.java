package com.alrebex.bridge;

/**
 * Single listener type the bridge stores per native unit id.
 */
public interface NativeAdListener extends NativeLoadCallback, NativeShowCallback {}
