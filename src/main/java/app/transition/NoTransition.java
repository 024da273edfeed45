package app.transition;

import com.appsflyer.glide.load.e_2;

/**
 * A {@link Transition} that does not perform any operation.
 *
 * @param <R> The type of the resource being considered for animation.
 */
public class NoTransition<R> implements Transition<R> {
  @SuppressWarnings("unchecked") static final NoTransition<?> noTransition =
      new NoTransition();

  private static final TransitionFactory<?> noTransitionFactory =
      new NoTransition.NoTransitionFactory<>();

  /**
   * Returns a no-op {@link Transition} identified by a generic type.
   *
   * @param <R> The resource type.
   */
  public static <R> Transition<R> getNoTransition() {
    return (Transition<R>) noTransition;
  }

  /**
   * Returns a no-op {@link TransitionFactory} identified by a generic type.
   *
   * @param <R> The resource type.
   */
  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> getNoTransitionFactory() {
    return (TransitionFactory<R>) noTransitionFactory;
  }

  @Override public boolean transition(R current, TransitionTarget target) {
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {

    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> build(e_2 dataSource, boolean isFirstResource) {
      return (Transition<R>) noTransition;
    }
  }
}
