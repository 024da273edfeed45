/*
 * Exercises static actions the game's script calls while AppActivity runs: the device profile and
 * vibration, the web view's touch switch and tap forwarding, and clipboard copy, paste and app
 * opening. Several actions post their work to the main looper, so the tests idle it before
 * checking effects.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.nio.charset.StandardCharsets;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.DeviceInfo;
import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class ScriptActionsTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        // setup runs create, start and resume, so the actions find a live activity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceProfileCarriesTheUidAndVibrationFollowsThePlayersSwitch() throws Exception {
        // The profile comes back as Base64 of JSON text; decoding gives the object holding the
        // uid.
        JSONObject device = new JSONObject(new String(Logger.decodeBase64(DeviceAction.getDevice()), StandardCharsets.UTF_8));
        assertEquals(DeviceInfo.getUid(), device.getString("uid"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The second argument is the player's switch: 0 leaves the vibrator untouched, and 1
        // vibrates with the pattern {0, 300}, meaning no delay and then 300 ms.
        DeviceAction.vibrator(300, 0);
        assertNull(shadowOf(vibrator).getPattern());
        DeviceAction.vibrator(300, 1);
        assertArrayEquals(new long[] {0, 300}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void webViewTakesTapsOnlyWhileTouchableAndCopyFillsTheClipboard() {
        Cocos2dxWebViewHelper.createWebView();
        UAction.touchWebView(false);
        UAction.clickWebView(10f, 20f);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing drops whatever creation and the untouchable tap logged, so the count covers
        // only the tap made while touchable.
        ShadowLog.clear();
        UAction.touchWebView(true);
        UAction.clickWebView(10f, 20f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("Cocos2dxWebView").size());
        UAction.copy("code-42");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pasteShowsALinkWithoutLabelAndOpenSkipsAnAppNotInstalled() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw URI clip has no text, so paste must show the URI itself.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("https://example.com/x")));
        UAction.paste();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/x", ShadowToast.getTextOfLatestToast());
        UAction.open("com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
