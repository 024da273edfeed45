/*
 * Tests the update dialog that AnalyticsFacade.showDialog puts over the game activity. The
 * arguments are the message, a flag, a URL and a package id. The positive button opens the
 * package's store page when a package is given. Otherwise it opens the URL, and with neither it
 * opens the app's own store page. The checks read the intent the activity started and the dialog
 * Robolectric recorded. Cancelling a dialog shown with the flag off stops any later dialog from
 * showing.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G9: the update dialog over the game, with its store page, URL and close actions. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Takes the most recent dialog, requires it to be showing, presses its positive button, then
     * drains the main looper so that work posted by the click has run before the caller inspects
     * started activities.
     */
    private static AlertDialog clickUpdate() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void updateOpensTheStorePageOrTheUrlAndCancellingEndsTheDialogs() {
        // The dialog needs the game activity as its host, and Robolectric's shadow of this
        // activity records the intents it starts.
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A package id with no URL: the click must open that package's store page.
        AnalyticsFacade.getInstance().showDialog("A new version is out", false, "", "com.example.game");
        assertEquals("A new version is out", shadowOf(clickUpdate()).getMessage().toString());
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // Here the URL is set and the package is empty, so the URL is the target.
        AnalyticsFacade.getInstance().showDialog("Update", false, "https://example.com/get", "");
        clickUpdate(); // the button closes the dialog
        assertEquals("https://example.com/get", shadowOf(activity).getNextStartedActivity().getDataString());

        AnalyticsFacade.getInstance().showDialog("", false, "", ""); // no target: the app's own store page
        clickUpdate();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // The flag is false, then the dialog is cancelled rather than confirmed.
        AnalyticsFacade.getInstance().showDialog("Later?", false, "", "");
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // not forced: no further dialogs
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsFacade.getInstance().showDialog("Again", true, "", "");
        // Even the call with the flag true leaves no dialog showing once the earlier one was
        // cancelled.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
