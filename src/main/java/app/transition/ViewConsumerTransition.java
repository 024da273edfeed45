/*
 * Passes the target's view to a supplied consumer instead of changing drawables, and always
 * returns false.
 */
package app.transition;

import android.view.View;

public class ViewConsumerTransition<R> implements Transition<R> {

  public interface ViewConsumer {
    void accept(View view);
  }

  private final ViewConsumer consumer;

  public ViewConsumerTransition(ViewConsumer consumer) {
    this.consumer = consumer;
  }

  @Override public boolean transition(R current, TransitionTarget target) {
    if (target.getView() != null) {
      consumer.accept(target.getView());
    }
    return false;
  }
}
