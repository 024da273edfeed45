// Replacement for the repackaged image library's bytes resource: a byte array as a resource.
package com.appsflyer.glide.load.resource.bytes;

import androidx.annotation.NonNull;

import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    this.bytes = Preconditions.checkNotNull(bytes);
  }

  @NonNull
  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public void recycle() {
    // Nothing to give back: the array is left to the garbage collector.
  }
}
