// Stand-in for the repackaged image library's Transformation (Glide 4): changes a decoded image
// before it is shown.
package com.alrebex.rcommonlib.glide.load;

import android.content.Context;

/**
 * Takes the bare resource, not Glide's Resource wrapper.
 */
public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
