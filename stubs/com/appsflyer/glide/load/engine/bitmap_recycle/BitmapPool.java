// Replacement for the repackaged image library's bitmap pool, as a pool that keeps nothing: a
// bitmap handed back is recycled at once.
package com.appsflyer.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BitmapPool {

  public void put(@NonNull Bitmap bitmap) {
    bitmap.recycle();
  }
}
