package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A {@link BitmapTransitionFactory} for resources that already are a {@link Bitmap}.
 */
public class PassThroughBitmapFactory extends BitmapTransitionFactory<Bitmap> {

  public PassThroughBitmapFactory(@NonNull TransitionFactory<Drawable> factory) {
    super(factory);
  }

  @NonNull @Override
  protected Bitmap toBitmap(@NonNull Bitmap bitmap) {
    return bitmap;
  }
}
