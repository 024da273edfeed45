// Replacement for the repackaged image library's resource: a loaded value that can be handed back.
package com.appsflyer.glide.load.engine;

import androidx.annotation.NonNull;

public interface Resource<Z> {
  @NonNull
  Z get();

  /** Hands the value back; it is not used afterwards. */
  void recycle();
}
