package app.transition;

import android.graphics.drawable.Drawable;

import com.appsflyer.glide.load.e_2;

/**
 * Generates transitions that fade between an existing or default/empty placeholder and the new
 * {@link Drawable} passed as the first argument to
 * {@link Transition#transition(Object, Transition.TransitionTarget)}.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;
  private CrossFadeTransition crossFadeTransition;

  protected CrossFadeFactory(int duration,boolean enabled) {
    this.duration = duration;
    this.crossFadeEnabled = enabled;
  }

  public static class Builder {
    private static final int DEFAULT_DURATION = 300;

    private final int duration;
    private boolean crossFadeEnabled;

    public Builder() {
      this(DEFAULT_DURATION);
    }

    /**
     * @param duration The duration of the animation.
     */
    public Builder(int duration) {
      this.duration = duration;
    }

    public Builder setCrossFadeEnabled(boolean enabled){
      this.crossFadeEnabled = enabled;
      return this;
    }

    public CrossFadeFactory build() {
      return new CrossFadeFactory(duration, crossFadeEnabled);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Transition<Drawable> build(e_2 dataSource, boolean isFirstResource) {
    return dataSource == e_2.e
        ? NoTransition.getNoTransition() : getCrossFadeTransition();
  }

  private Transition<Drawable> getCrossFadeTransition() {
    if (crossFadeTransition == null) {
      crossFadeTransition = new CrossFadeTransition(duration, crossFadeEnabled);
    }
    return crossFadeTransition;
  }
}
