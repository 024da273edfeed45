package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {
  /**
   * Runs the transition for a newly loaded resource on the given target.
   *
   * @param current The resource that was loaded.
   * @return True if the transition set the target's drawable, false otherwise.
   */
  boolean transition(R current, TransitionTarget target);

  //That class help trasition run on view and drawable
  interface TransitionTarget {
    @Nullable
    Drawable getDrawable();

    void setDrawable(Drawable drawable);

    View getView();
  }
}
