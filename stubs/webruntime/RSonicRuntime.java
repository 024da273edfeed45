package webruntime;

import android.content.Context;

import sc.e_2;

/**
 * Stand-in for the ad SDK's host runtime of the repackaged web page preloading engine: it hands
 * the engine the app's context.
 */
public class RSonicRuntime extends e_2 {

    public RSonicRuntime(Context context) {
        super(context);
    }
}
