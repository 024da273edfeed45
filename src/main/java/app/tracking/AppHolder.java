/*
 * Eager singleton of public flags and the login info. setUserInfo stores code, value and extra and
 * sets initialized at the same time; nothing here sets initialized back to false. getActivity
 * returns ActivityTracker's current activity, so it may be null.
 */
package app.tracking;

import android.app.Activity;

/**
 * The game side's state: the player's login info from the game's script, whether the native
 * side is initialized (the player logged in) and whether the game is ready.
 */
public class AppHolder {
    private static final AppHolder instance = new AppHolder();
    public boolean initialized;
    public boolean gameReady;
    private int userCode;
    private String userValue;
    private String userExtra;

    public static AppHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public void setUserInfo(int code, String value, String extra) {
        this.userCode = code;
        this.userValue = value;
        this.userExtra = extra;
        this.initialized = true;
    }
}
