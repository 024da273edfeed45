// Replacement for the repackaged image library's bitmap resource: a Bitmap that goes back to its
// pool when recycled.
package com.appsflyer.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.util.Preconditions;

import com.appsflyer.glide.load.engine.bitmap_recycle.BitmapPool;

public class BitmapResource implements Resource<Bitmap> {
  private final Bitmap bitmap;
  private final BitmapPool bitmapPool;

  public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    this.bitmap = Preconditions.checkNotNull(bitmap);
    this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
  }

  /** Returns null for a null bitmap. */
  @Nullable
  public static BitmapResource obtain(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
  }

  @NonNull
  @Override
  public Bitmap get() {
    return bitmap;
  }

  @Override
  public void recycle() {
    bitmapPool.put(bitmap);
  }
}
