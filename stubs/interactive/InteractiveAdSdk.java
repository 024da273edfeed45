// Stand-in for the third-party interactive (spin-wheel) ad SDK behind spin.SpinAdManager and
// MediationMiscSdk's OkSpin calls (a closed SDK and an ad service; no network here): a placement
// loads after LOAD_MILLIS; opened, its interactive page starts, runs DISPLAY_MILLIS and completes;
// its entry icon is a plain coloured view.
package interactive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public final class InteractiveAdSdk {
    static final long LOAD_MILLIS = 200;
    static final long DISPLAY_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();

    public interface Listener {
        void onStart(String placement);

        void onComplete(String placement);

        void onFail(String placement, String reason);
    }

    private InteractiveAdSdk() {
    }

    public static void load(final String placement) {
        if (TextUtils.isEmpty(placement)) return;
        MAIN.postDelayed(() -> ready.add(placement), LOAD_MILLIS);
    }

    public static boolean isReady(String placement) {
        return ready.contains(placement);
    }

    public static void open(Activity activity, final String placement, final Listener listener) {
        if (activity == null || !ready.remove(placement)) {
            listener.onFail(placement, activity == null ? "no activity" : "not loaded");
            return;
        }
        listener.onStart(placement);
        MAIN.postDelayed(() -> listener.onComplete(placement), DISPLAY_MILLIS);
    }

    public static View createEntryView(Context context, String placement) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0xF9, 0xA8, 0x25));
        view.setContentDescription(placement);
        return view;
    }
}
