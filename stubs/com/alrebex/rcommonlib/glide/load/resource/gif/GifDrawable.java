// Stand-in for the repackaged image library's GifDrawable (Glide 4): shows a GIF's first frame.
package com.alrebex.rcommonlib.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Shows one still frame; Glide's GifDrawable animates.
 */
public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }
}
