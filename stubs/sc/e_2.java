package sc;

import android.content.Context;

/**
 * Stand-in for the repackaged web page preloading engine's host runtime (obfuscated as sc.e_2):
 * what the engine needs from the app, its context.
 */
public abstract class e_2 {

    private final Context context;

    public e_2(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
