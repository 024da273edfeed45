/*
 * Combines the splash load and display callbacks into one listener type.
 */
package com.alrebex.bridge;

public interface SplashAdListener extends SplashLoadCallback, SplashShowCallback {}
