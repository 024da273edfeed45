/*
 * Cross-fades a target from its current drawable to a new one by setting a two-layer
 * TransitionDrawable on it and starting the fade.
 */
package app.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An animation that fades between two drawables.
 */
public class CrossFadeTransition implements Transition<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;

  public CrossFadeTransition(int duration,boolean enabled) {
    this.duration = duration;
    this.crossFadeEnabled = enabled;
  }

  @Override
  public boolean transition(Drawable current, TransitionTarget target) {
    Drawable previous = target.getDrawable();
    // When the target has no drawable, a transparent layer stands in so the new drawable fades in
    // from nothing.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous, current});
    // When cross-fading is disabled, the old layer stays opaque underneath while the new layer
    // fades in.
    transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
    transitionDrawable.startTransition(duration);
    target.setDrawable(transitionDrawable);
    return true;
  }
}
