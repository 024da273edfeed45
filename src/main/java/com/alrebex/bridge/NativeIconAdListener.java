package com.alrebex.bridge;

/**
 * Single listener type the bridge stores per native icon unit id.
 */
public interface NativeIconAdListener extends NativeIconLoadCallback, NativeIconShowCallback {}
