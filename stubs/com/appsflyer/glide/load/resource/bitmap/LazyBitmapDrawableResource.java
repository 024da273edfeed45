// Replacement for the repackaged image library's lazy drawable resource: wraps a bitmap resource
// and makes a BitmapDrawable of it each time it is asked for one.
package com.appsflyer.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.util.Preconditions;

public final class LazyBitmapDrawableResource implements Resource<BitmapDrawable> {
  private final Resources resources;
  private final Resource<Bitmap> bitmapResource;

  private LazyBitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
    this.resources = Preconditions.checkNotNull(resources);
    this.bitmapResource = bitmapResource;
  }

  /** Returns null for a null bitmap resource. */
  @Nullable
  public static Resource<BitmapDrawable> obtain(
      @NonNull Resources resources, @Nullable Resource<Bitmap> bitmapResource) {
    return bitmapResource == null ? null : new LazyBitmapDrawableResource(resources, bitmapResource);
  }

  @NonNull
  @Override
  public BitmapDrawable get() {
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  @Override
  public void recycle() {
    bitmapResource.recycle();
  }
}
