/*
 * Starts the Cocos2d-x game activity. After the base setup, it points the deferred tracker at the
 * ad event bridge, initialises the ad manager on the game's frame layout, and lays a full-size
 * black view over the game.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call comes first so that mFrameLayout, used by the ad manager and the mask
        // below, is set up.
        super.onCreate(savedInstanceState);
        app.tracking.DeferredTracker.getInstance().setDelegate(new app.bridge.AdEventBridge());
        ads.AdManager.getInstance().init(this, mFrameLayout);
        // the launch mask covers the game until its script is ready (LaunchMaskOverlay.hide)
        View mask = new View(this);
        // LaunchMaskOverlay finds this view again by its tag.
        mask.setTag(app.util2.LaunchMaskOverlay.TAG);
        mask.setBackgroundColor(Color.BLACK);
        mFrameLayout.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
