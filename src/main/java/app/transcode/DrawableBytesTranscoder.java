/*
 * Converts a Drawable resource to bytes by checking its runtime type and handing it to one of two
 * delegate transcoders. A BitmapDrawable's bitmap is rewrapped as a BitmapResource tied to the
 * pool and given to the bitmap transcoder. A GifDrawable resource is cast and passed unchanged to
 * the gif transcoder. Any other drawable yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.load.resource.bitmap.BitmapResource;
import com.appsflyer.glide.load.resource.gif.GifDrawable;

import com.appsflyer.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@link com.appsflyer.glide.load.resource.gif.GifDrawable}s
 * to bytes, and converts {@link BitmapDrawable}s to bytes by wrapping their {@link Bitmap} in a
 * {@link Resource} and passing it to the given bitmap transcoder. Other {@link Drawable} subtypes
 * give null.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

  /**
   * Passed along with the extracted bitmap when building the BitmapResource for the bitmap
   * delegate.
   */
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The delegate receives a new BitmapResource around the same bitmap, not the original
      // Drawable resource.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    }else if (drawable instanceof GifDrawable) {
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    } else {
      // Other drawable types are not transcoded, so callers must handle a null result.
      return null;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> toConvert) {
    // The double cast through Resource<?> is unchecked; it holds only because the instanceof test
    // in transcode confirmed the drawable is a GifDrawable.
    return (Resource<GifDrawable>) (Resource<?>) toConvert;
  }
}
