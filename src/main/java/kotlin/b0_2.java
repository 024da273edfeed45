package kotlin;

import annotations.NonNull2;
import functions.ThunkFn;

public final class b0_2 extends d0_2 {
   private b0_2() {}

   @NonNull2
   public static <T> z_2<T> a(@NonNull2 ThunkFn<? extends T> initializer) {
      return c0_2.a(initializer);
   }
}
