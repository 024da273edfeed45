package kotlin;

import androidx.annotation.NonNull;
import functions.ThunkFn;

public final class b0_2 extends d0_2 {
   private b0_2() {}

   @NonNull
   public static <T> z_2<T> a(@NonNull ThunkFn<? extends T> initializer) {
      return c0_2.a(initializer);
   }
}
