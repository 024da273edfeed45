/*
 * A single, eagerly created instance forwards loads, readiness checks and opens to
 * InteractiveAdSdk. It relays the SDK's start, complete and fail events to the one listener set
 * with setListener. It also keeps, per placement, the entry view it added to the activity, so
 * showView can replace that view and hideView can remove it. load and loadIcon make the same call,
 * and show does the same as open.
 */
package spin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import interactive.InteractiveAdSdk;

// Spin (interactive) ads by placement: loads them, opens them, and shows their entry icon over the game
public class SpinAdManager {
    private static final SpinAdManager instance = new SpinAdManager();
    private final Map<String, View> views = new HashMap<>();
    /**
     * Read when each event arrives, so a listener set after open still receives that ad's later
     * events; while it is null, events are dropped.
     */
    private SpinAdListener listener;

    private SpinAdManager() {
    }

    public static SpinAdManager getInstance() {
        return instance;
    }

    public void setListener(SpinAdListener listener) {
        this.listener = listener;
    }

    public void load(String placement) {
        InteractiveAdSdk.load(placement);
    }

    public void loadIcon(String placement) {
        InteractiveAdSdk.load(placement);
    }

    public boolean isReady(String placement) {
        return InteractiveAdSdk.isReady(placement);
    }

    public void show(String placement) {
        open(placement);
    }

    public void open(String placement) {
        // The SDK's fail reason is not passed on, because SpinAdListener.onFailed takes only the
        // placement.
        InteractiveAdSdk.open(com.appsflyer.b.h(), placement, new InteractiveAdSdk.Listener() {
            @Override
            public void onStart(String id) {
                if (listener != null) listener.onStarted(id);
            }

            @Override
            public void onComplete(String id) {
                if (listener != null) listener.onCompleted(id);
            }

            @Override
            public void onFail(String id, String reason) {
                if (listener != null) listener.onFailed(id);
            }
        });
    }

    // The entry icon in the rectangle (left, top)-(right, bottom); a tap opens the spin ad
    public void showView(Activity activity, final String placement, int left, int top, int right, int bottom) {
        // Removing any earlier icon first keeps one view per placement, so a second showView call
        // does not stack icons.
        hideView(placement);
        View view = InteractiveAdSdk.createEntryView(activity, placement);
        view.setX(left);
        view.setY(top);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(placement);
            }
        });
        // Width and height come from the rectangle. For example, (10, 20)-(110, 70) gives a 100 by
        // 50 pixel view at x 10, y 20.
        activity.addContentView(view, new FrameLayout.LayoutParams(right - left, bottom - top));
        views.put(placement, view);
    }

    public void hideView(String placement) {
        // The view leaves the map first, so a second hideView call for the same placement does
        // nothing.
        View view = views.remove(placement);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
