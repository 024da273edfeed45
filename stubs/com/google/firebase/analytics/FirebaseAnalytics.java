// Stand-in for Firebase Analytics (an AAR served only by Google; its backend can't be had):
// checks each event name as Firebase does and writes accepted events to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Firebase also rejects reserved event names and the firebase_, google_ and ga_ prefixes;
        // this check does not.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.e("FA", "Invalid event name, event not logged: \"" + name + "\"");
            return;
        }
        Log.i("FA", "Logging event: " + name + (params == null ? "" : " " + params));
    }
}
