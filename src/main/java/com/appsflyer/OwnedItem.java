/*
 * A plain holder with two public fields and no behaviour; callers fill it in directly.
 */
package com.appsflyer;

/**
 * An owned item sent to the game's script: name and expiry (ms).
 */
public class OwnedItem {
    public String a;
    public long b;
}
