/*
 * Gives a view-consumer transition only for the first resource from a source other than e_2.e;
 * every other case gets the shared no-op transition.
 */
package app.transition;

import com.appsflyer.glide.load.e_2;

public class ViewTransitionFactory<R> implements TransitionFactory<R> {

  private final ViewConsumerTransition.ViewConsumer consumer;
  private ViewConsumerTransition<R> transition;

  public ViewTransitionFactory(ViewConsumerTransition.ViewConsumer consumer) {
    this.consumer = consumer;
  }

  @Override public Transition<R> build(e_2 dataSource, boolean isFirstResource) {
    if (dataSource == e_2.e || !isFirstResource) {
      return NoTransition.getNoTransition();
    } else {
      // One transition is created on first use and reused for later builds.
      if (transition == null) {
        transition = new ViewConsumerTransition<>(consumer);
      }
      return transition;
    }
  }
}
