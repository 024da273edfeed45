// Stand-in for the repackaged image library's RequestManager (Glide 4): starts requests (see Glide).
package com.alrebex.rcommonlib.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alrebex.rcommonlib.glide.load.resource.gif.GifDrawable;

/**
 * Tracks no requests and follows no lifecycle, unlike Glide's RequestManager.
 */
public final class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, false).load(url);
    }

    /** Loads as a GIF (asGif). */
    public RequestBuilder<GifDrawable> f() {
        return new RequestBuilder<>(context, true);
    }
}
