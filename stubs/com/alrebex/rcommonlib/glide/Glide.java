// Stand-in for the SDK's repackaged image library (Glide 4 as com.alrebex.rcommonlib.glide, with
// its request packages obfuscated as cc and dc): loads an image URL over HTTP, keeps the bytes in
// a disk cache, decodes and transforms it on a worker and hands it to an ImageView or a listener.
package com.alrebex.rcommonlib.glide;

import android.content.Context;
import android.view.View;

public final class Glide {

    private Glide() {
    }

    /**
     * Makes a new manager on each call, with no lifecycle tie to an Activity.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
