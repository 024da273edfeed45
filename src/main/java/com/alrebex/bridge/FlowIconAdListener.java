package com.alrebex.bridge;

/**
 * Single listener type the bridge stores per flow icon unit id.
 */
public interface FlowIconAdListener extends FlowIconLoadCallback, FlowIconShowCallback {}
