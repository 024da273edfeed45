/*
 * Encodes a Bitmap resource into a byte array resource, using a compression format and quality
 * fixed at construction.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;

import com.appsflyer.glide.load.resource.bytes.ByteArrayResource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s to byte arrays using {@link
 * Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)} and then
 * recycles the given {@link Resource}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  private final int quality;

  public BitmapBytesTranscoder() {
    // Defaults to JPEG at quality 100, so any alpha channel in the bitmap is lost.
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(
      @NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    // The stream grows as needed, and toByteArray copies its contents into the returned resource.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();

    bitmap.compress(compressFormat, quality, os);
    // The source is recycled right after compression, so callers must not use toTranscode
    // afterwards; the returned bytes do not depend on it.
    toTranscode.recycle();

    return new ByteArrayResource(os.toByteArray());
  }
}
