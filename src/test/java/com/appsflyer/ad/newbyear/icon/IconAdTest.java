/*
 * Tests the icon ad path. MediationFacade applies an icon config JSON, shows an icon at a given
 * place over the activity content, opens its store URL on click, and removes the icon when hidden
 * by the same key. A second test checks that IconManager on its own moves its container to another
 * activity when asked to show there.
 */
package com.appsflyer.ad.newbyear.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads2.MediationFacade;

/** M5 and M12: the icon config from the game's script, the icon shown, clicked and hidden. */
@RunWith(RobolectricTestRunner.class)
public class IconAdTest {

    @Test
    public void iconFromTheRemoteConfigShowsAndOpensItsPageOnClick() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        MediationFacade facade = MediationFacade.getInstance();
        // Init receives a fresh FrameLayout, yet the icon layer is later found as the last child
        // of the activity content, not inside this frame.
        facade.init(activity, new FrameLayout(activity));
        // the config's key and the action type are hidden (""), so the config uses them as such
        facade.applyIconConfig("{\"\":[{\"actionType\":\"\",\"storeUrl\":\"https://example.com/gift\",\"adName\":\"gift\",\"priority\":1}]}");
        // The assertions below expect these values to give the icon an x of 10 and a layout height
        // of 120.
        facade.showAdFlyIcon("corner", 10, 20, 110, 140, false);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon layer is expected to be the most recently added child of the content view.
        FrameLayout layer = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        Icon icon = (Icon) layer.getChildAt(0);
        assertEquals(10f, icon.getX(), 0);
        assertEquals(120, icon.getLayoutParams().height);
        // The click is expected to start a VIEW intent for the config's storeUrl on the same
        // activity.
        icon.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/gift", opened.getDataString());

        facade.hideIcons("corner");
        assertNull(icon.getParent());
    }

    @Test
    public void iconShownForANewScreenMovesThere() {
        Activity first = Robolectric.buildActivity(AppActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        IconManager icons = new IconManager(new AdConfig(), null);
        icons.show(first, 100, 120, 10, 20);
        // Showing again for a different activity reparents the same container into the second
        // activity's content, and the icon stays inside that container.
        icons.show(second, 100, 120, 10, 20);
        assertSame(second.findViewById(android.R.id.content), icons.container.getParent());
        assertSame(icons.container, icons.icon.getParent());
    }
}
