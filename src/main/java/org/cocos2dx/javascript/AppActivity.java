package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.tracking.DeferredTracker.getInstance().setDelegate(new app.bridge.AdEventBridge());
        ads.AdManager.getInstance().init(this, mFrameLayout);
    }
}
