/*
 * Wraps a Bitmap resource as a BitmapDrawable resource bound to the Resources given at
 * construction. Every constructor ends in the single-Resources one.
 */
package app.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.appsflyer.glide.util.Preconditions;

import com.appsflyer.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s to {@link
 * android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Context context) {
    // Only the context's Resources are kept, not the context itself.
    this(context.getResources());
  }

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // A null Resources fails here at construction instead of later during transcode.
    this.resources = Preconditions.checkNotNull(resources);
  }

  /** @deprecated Use {@link #BitmapDrawableTranscoder(Resources)} */
  @Deprecated
  public BitmapDrawableTranscoder(@NonNull Resources resources, BitmapPool bitmapPool) {
    // The pool argument is ignored, so this behaves exactly like the single-argument constructor.
    this(resources);
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    // The input resource is handed to the wrapper and is not recycled here, unlike in the byte
    // transcoder.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
