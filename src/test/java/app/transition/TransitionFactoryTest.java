/*
 * Checks the transition factories against an ImageView, through a TransitionTarget that reads and
 * writes that view's drawable. The cross-fade test puts a previous drawable in the view and
 * expects a TransitionDrawable with the old drawable under the new one, including when
 * PassThroughBitmapFactory wraps a bitmap. The second test checks that the animation and view
 * factories return NoTransition for some arguments, and that otherwise they start the animation on
 * the view or hand the view to the callback.
 */
package app.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.appsflyer.glide.load.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransitionFactoryTest {
  /**
   * Shared by both tests and by the target below, so view.getDrawable() shows whatever the last
   * transition set.
   */
  private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

  /** The image view target a library's caller hands to a transition. */
  private final Transition.TransitionTarget target = new Transition.TransitionTarget() {
    @Override public Drawable getDrawable() {
      return view.getDrawable();
    }

    @Override public void setDrawable(Drawable drawable) {
      view.setImageDrawable(drawable);
    }

    @Override public View getView() {
      return view;
    }
  };

  @Test
  public void crossFadeSetsTransitionDrawableExceptFromMemoryCache() {
    CrossFadeFactory factory = new CrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    // Given e_2.e and true, the factory returns the shared NoTransition instance, so no fade is
    // built.
    assertSame(NoTransition.getNoTransition(), factory.build(e_2.e, true));

    Drawable previous = new ColorDrawable(Color.BLUE);
    view.setImageDrawable(previous);
    Drawable loaded = new ColorDrawable(Color.RED);
    // Here transition returns true and replaces the view's drawable with a TransitionDrawable:
    // layer 0 is the drawable that was showing, and layer 1 is the loaded one.
    assertTrue(factory.build(e_2.b, false).transition(loaded, target));
    TransitionDrawable shown = (TransitionDrawable) view.getDrawable();
    assertSame(previous, shown.getDrawable(0));
    assertSame(loaded, shown.getDrawable(1));

    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    // PassThroughBitmapFactory wraps the bitmap in a BitmapDrawable and passes it to the
    // cross-fade factory, so layer 1 is backed by this same bitmap object.
    assertTrue(new PassThroughBitmapFactory(factory).build(e_2.a, true).transition(bitmap, target));
    Drawable layer = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
    assertSame(bitmap, ((BitmapDrawable) layer).getBitmap());
  }

  @Test
  public void animationAndViewTransitionsActOnFirstNonCachedResourceOnly() {
    Animation animation = new AlphaAnimation(0f, 1f);
    AnimationTransitionFactory<Drawable> animations = new AnimationTransitionFactory<>(animation);
    // Only the call with true builds a real transition. Its transition call returns false but
    // still starts the animation on the view.
    assertSame(NoTransition.getNoTransition(), animations.build(e_2.a, false));
    assertFalse(animations.build(e_2.a, true).transition(new ColorDrawable(), target));
    assertSame(animation, view.getAnimation());

    List<View> consumed = new ArrayList<>();
    // consumed::add is the callback, and it records each view it receives.
    ViewTransitionFactory<Drawable> views = new ViewTransitionFactory<>(consumed::add);
    assertSame(NoTransition.getNoTransition(), views.build(e_2.e, true));
    // Given e_2.c and true, the callback runs exactly once, and it receives the target's
    // ImageView.
    views.build(e_2.c, true).transition(new ColorDrawable(), target);
    assertEquals(1, consumed.size());
    assertSame(view, consumed.get(0));
  }
}
