// Replacement for the repackaged image library's ByteBuffer helpers.
package com.appsflyer.glide.util;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public final class ByteBufferUtil {
  private ByteBufferUtil() {}

  /** Copies the buffer's whole content (0 to its limit), leaving the buffer's position alone. */
  @NonNull
  public static byte[] toBytes(@NonNull ByteBuffer buffer) {
    // This stub always copies, while the library's helper can hand back the buffer's own backing
    // array.
    ByteBuffer copy = buffer.duplicate();
    copy.position(0);
    byte[] bytes = new byte[copy.limit()];
    copy.get(bytes);
    return bytes;
  }
}
