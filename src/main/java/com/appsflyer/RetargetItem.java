/*
 * A plain holder of two public strings, set and read directly by callers.
 */
package com.appsflyer;

/**
 * A retarget item sent to the game's script: key and id (icon).
 */
public class RetargetItem {
    public String a;
    public String b;
}
