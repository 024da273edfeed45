/*
 * Thin Java entry point to Kotlin's lazy, returning a Lazy that runs the initializer on first
 * access.
 */
package kotlin;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;

public final class b0_2 {
   private b0_2() {}

   @NonNull
   public static <T> Lazy<T> a(@NonNull Function0<? extends T> initializer) {
      return LazyKt.lazy(initializer);
   }
}
