/*
 * Eager singleton. hide searches the activity's whole decor view tree for the view tagged
 * launch_mask and detaches it from its parent.
 */
package app.util2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The launch mask over the game view: a view tagged {@link #TAG} in the current activity, taken
 * away once the game is ready.
 */
public class LaunchMaskOverlay {

    public static final String TAG = "launch_mask";

    private static final LaunchMaskOverlay instance = new LaunchMaskOverlay();

    public static LaunchMaskOverlay getInstance() {
        return instance;
    }

    /**
     * Touches views, so it must run on the main thread. With no activity, no matching view or a
     * parent that is not a ViewGroup, it does nothing; a second call finds no view and returns.
     */
    public void hide() {
        Activity activity = com.appsflyer.b.h();
        if (activity == null) {
            return;
        }
        View mask = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }
}
