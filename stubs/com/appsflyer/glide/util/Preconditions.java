// Replacement for the repackaged image library's argument checks.
package com.appsflyer.glide.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Preconditions {
  private Preconditions() {}

  @NonNull
  public static <T> T checkNotNull(@Nullable T arg) {
    if (arg == null) {
      throw new NullPointerException("Argument must not be null");
    }
    return arg;
  }
}
