package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * An {@link Transition} that uses an {@link AnimationLoader} to fetch an {@link Animation}
 * and applies it to a target view.
 *
 * @param <R> The type of resource being transitioned in.
 */
public class AnimationTransition<R> implements Transition<R> {

    private final AnimationLoader animationLoader;

    AnimationTransition(AnimationLoader animationLoader) {
        this.animationLoader = animationLoader;
    }

    @Override
    public boolean transition(R current, TransitionTarget target) {
        View view = target.getView();
        if (view != null) {
            view.clearAnimation();
            Animation animation = animationLoader.loadAnimation(view.getContext());
            view.startAnimation(animation);
        }
        return false;
    }

    /**
     * Creates an {@link Animation}.
     */
    interface AnimationLoader {
        Animation loadAnimation(Context context);
    }
}
