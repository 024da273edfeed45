// Stand-in for the "gold source" SDK (a closed SDK that can't be had): takes its settings and
// an app key and logs that it started; it refuses an empty key.
package com.ironsource.gold;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.conf.DebugSettings;

public final class GoldSourceVersionF {
    private static final GoldSourceVersionF INSTANCE = new GoldSourceVersionF();
    private DebugSettings settings;

    private GoldSourceVersionF() {
    }

    public static GoldSourceVersionF getInstance() {
        return INSTANCE;
    }

    public GoldSourceVersionF setDebugSettings(DebugSettings settings) {
        this.settings = settings;
        return this;
    }

    public void initialize(String key, String appId) {
        if (TextUtils.isEmpty(key)) {
            Log.e("GoldSource", "initialize: empty key, not started");
            return;
        }
        Log.i("GoldSource", "initialized " + appId);
    }
}
