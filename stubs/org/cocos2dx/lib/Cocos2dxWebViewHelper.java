// Stand-in for the Cocos2d-x engine's web view helper (the engine can't be had here): it keeps the
// engine's web views by tag, with the game's additions clickWebView and setFocusable.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

public class Cocos2dxWebViewHelper {

    private static final SparseArray<Cocos2dxWebView> webViews = new SparseArray<>();
    private static int viewTag = 0;

    /** The engine's script side creates a web view over the game view; returns its tag. */
    public static int createWebView() {
        final int index = viewTag++;
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(() -> {
            Cocos2dxWebView webView = new Cocos2dxWebView(activity);
            ((Cocos2dxActivity) activity).mFrameLayout.addView(webView);
            webViews.put(index, webView);
        });
        return index;
    }

    /** Taps web view {@code index} at (x, y): a DOWN and an UP event. */
    public static void clickWebView(final int index, final float x, final float y) {
        Cocos2dxActivity.runOnMain(() -> {
            Cocos2dxWebView webView = webViews.get(index);
            if (webView == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            webView.dispatchTouchEvent(down);
            webView.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
        });
    }

    public static void setFocusable(final int index, final boolean focusable) {
        Cocos2dxActivity.runOnMain(() -> {
            Cocos2dxWebView webView = webViews.get(index);
            if (webView == null) {
                return;
            }
            webView.setFocusable(focusable);
            webView.setFocusableInTouchMode(focusable);
            if (focusable) {
                webView.requestFocus();
            } else {
                webView.clearFocus();
            }
        });
    }

    public static Cocos2dxWebView getWebView(int index) {
        return webViews.get(index);
    }
}
