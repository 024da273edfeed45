package app.transition;

import com.appsflyer.glide.load.e_2;

public class ViewTransitionFactory<R> implements TransitionFactory<R> {

  private final ViewConsumerTransition.ViewConsumer consumer;
  private ViewConsumerTransition<R> animationTransition;

  public ViewTransitionFactory(ViewConsumerTransition.ViewConsumer consumer) {
    this.consumer = consumer;
  }

  @Override public Transition<R> build(e_2 config, boolean isFirstResource) {
    if (config == e_2.e || !isFirstResource) {
      return NoTransition.getNoTransition();
    } else {
      if (animationTransition == null) {
        animationTransition = new ViewConsumerTransition<>(consumer);
      }
      return animationTransition;
    }
  }
}
