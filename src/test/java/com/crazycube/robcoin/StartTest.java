package com.crazycube.robcoin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndShowsTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MYApplication);
        assertSame(RuntimeEnvironment.getApplication(), MYApplication.getAppContext());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(controller.get().isResumed());
        // AnalyticsFacade's activity callbacks attached billing to the game activity
        assertTrue(app.billing.BillingFacade.isReady());
    }
}
