/*
 * Copies the GIF's underlying byte buffer into a byte array resource, so the bytes come from the
 * stored data rather than re-encoded frames.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.load.resource.gif.GifDrawable;
import com.appsflyer.glide.util.ByteBufferUtil;

import com.appsflyer.glide.load.resource.bytes.ByteArrayResource;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} for converting {@link com.appsflyer.glide.load.resource.gif.GifDrawable}s
 * to bytes using {@link com.appsflyer.glide.util.ByteBufferUtil}.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // The source resource is not recycled here, unlike on the bitmap path, so it stays usable
    // after transcoding.
    return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
