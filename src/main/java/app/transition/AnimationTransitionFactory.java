package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.appsflyer.glide.load.e_2;

/**
 * Generates transitions that can handle either {@link Animation}s or resource ids representing
 * {@link Animation}s to provide an animation on a target's view.
 *
 * @param <R> The type of resource that will be received.
 */
public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
  private final AnimationTransition.AnimationLoader animationLoader;
  private Transition<R> transition;

  /**
   * Constructor for a factory that takes a resource id representing an {@link Animation} to run on
   * a loaded resource.
   *
   * @param animationId A resource Id representing an {@link Animation}.
   */
  public AnimationTransitionFactory(int animationId) {
    this(new ResourceAnimation(animationId));
  }

  /**
   * Constructor for a factory that takes an {@link Animation} to run on a loaded resource.
   *
   * @param animation An {@link Animation}.
   */
  public AnimationTransitionFactory(Animation animation) {
    this(new ProvidedAnimation(animation));
  }

  AnimationTransitionFactory(AnimationTransition.AnimationLoader animationLoader) {
    this.animationLoader = animationLoader;
  }

  @Override
  public Transition<R> build(e_2 dataSource, boolean isFirstResource) {
    if (dataSource == e_2.e || !isFirstResource) {
      return NoTransition.getNoTransition();
    } else {
      if (transition == null) {
        transition = new AnimationTransition<>(animationLoader);
      }
      return transition;
    }
  }

  private static class ResourceAnimation implements AnimationTransition.AnimationLoader {
    private final int resourceId;

    ResourceAnimation(int resourceId) {
      this.resourceId = resourceId;
    }

    @Override
    public Animation loadAnimation(Context context) {
      return AnimationUtils.loadAnimation(context, resourceId);
    }
  }

  private static class ProvidedAnimation implements AnimationTransition.AnimationLoader {
    private final Animation animation;

    ProvidedAnimation(Animation animation) {
      this.animation = animation;
    }

    @Override
    public Animation loadAnimation(Context context) {
      return animation;
    }
  }
}
