// Stand-in for the Cocos2d-x engine's in-game web view (the engine can't be had here), with the
// game's addition canTouchWebview: while it is false, touches pass through to the game view.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class Cocos2dxWebView extends WebView {

    public static boolean canTouchWebview = true;

    /**
     * Unlike the engine's constructor, takes no view tag and sets no web client or JavaScript.
     */
    public Cocos2dxWebView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canTouchWebview) {
            return false;
        }
        Log.i("Cocos2dxWebView", "touch " + MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY());
        return super.dispatchTouchEvent(event);
    }
}
