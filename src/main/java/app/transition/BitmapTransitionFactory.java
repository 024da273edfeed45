package app.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.appsflyer.glide.load.e_2;

/**
 * Wraps a {@link Drawable} transition factory so that resources that can be turned into a
 * {@link Bitmap} are shown through a {@link BitmapDrawable}.
 *
 * @param <R> The type of resource that is converted to a {@link Bitmap}.
 */
public abstract class BitmapTransitionFactory<R> implements TransitionFactory<R> {
  private final TransitionFactory<Drawable> drawableFactory;

  public BitmapTransitionFactory(TransitionFactory<Drawable> drawableFactory) {
    this.drawableFactory = drawableFactory;
  }

  @Override
  public Transition<R> build(e_2 dataSource, boolean isFirstResource) {
    Transition<Drawable> drawableTransition =
        drawableFactory.build(dataSource, isFirstResource);
    return new BitmapDrawableTransition(drawableTransition);
  }

  protected abstract Bitmap toBitmap(R resource);

  private final class BitmapDrawableTransition implements Transition<R> {
    private final Transition<Drawable> drawableTransition;

    BitmapDrawableTransition(Transition<Drawable> drawableTransition) {
      this.drawableTransition = drawableTransition;
    }

    @Override
    public boolean transition(R current, TransitionTarget target) {
      Resources resources = target.getView().getResources();
      Drawable resourceDrawable = new BitmapDrawable(resources, toBitmap(current));
      return drawableTransition.transition(resourceDrawable, target);
    }
  }
}
