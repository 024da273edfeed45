package app.transition;

import com.appsflyer.glide.load.e_2;

public interface TransitionFactory<R> {
  /**
   * Returns the {@link Transition} to use.
   */
  Transition<R> build(e_2 dataSource, boolean isFirstResource);
}
