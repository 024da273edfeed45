/*
 * Checks two app utilities under Robolectric. The activity holders follow a game activity through
 * setup, pause, stop and destroy, and report the foreground state. AppUtils stores a string
 * transformed in preferences, reads it back in plain form, and returns the default for a missing
 * key.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.tracking2.PrefsUtils;
import app.util2.AppUtils;
import util.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class AppHolderTest {

    @Test
    public void tracksTheCurrentActivityAndTheForeground() {
        assertSame(RuntimeEnvironment.getApplication(), b.c());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), b.h());
        assertSame(controller.get(), ActivityHolder.getActivity());
        assertTrue(b.b);
        controller.pause().stop();
        assertFalse(b.b);
        controller.destroy();
        assertEquals(null, b.h());
    }

    @Test
    public void encryptedStringReadsBackAndIsNotStoredPlain() {
        Context context = b.c();
        AppUtils.writeEncryptedString(context, "history", "{\"ws://h\":12}");
        // Reading the raw preference through PrefsUtils must not give back the written JSON, which
        // shows the value is changed before it is stored.
        assertNotEquals("{\"ws://h\":12}", PrefsUtils.getString(context, "history", null));
        assertEquals("{\"ws://h\":12}", AppUtils.readString(context, "history", ""));
        // A key that was never written yields the supplied default rather than null.
        assertEquals("def", AppUtils.readString(context, "missing", "def"));
    }
}
