// Stand-in for the Cocos Creator 3.x engine's helper (the engine can't be had here): its game
// thread is the main thread.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
