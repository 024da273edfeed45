/*
 * Shows at most one alert over the current foreground activity. Its positive button opens a store
 * page or a URL, and its neutral button or a cancel can end the process. Every call to show runs
 * through a chain of guards first: the app must be in the foreground, no earlier non-forced dialog
 * may have been cancelled, the activity must be alive, and no dialog from this helper may already
 * be showing. The only state is the last-created dialog references and the cancelled flag.
 */
package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.tracking.ActivityTracker;

import app.util2.AppInfo;
import app.util2.AppUtils;

import util.codec.XorCipher;

public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();
    /**
     * Keep the last created dialog so that a later show() can refuse to stack a second one while
     * this one is visible.
     */
    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    // Set once a non-forced dialog is cancelled; no further dialogs are shown afterwards.
    private boolean cancelled = false;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * Picks a target in order: a non-empty storeId opens that store listing, otherwise a non-empty
     * url opens a view Intent with the parsed Uri, otherwise the app's own id from
     * AppInfo.getAppId is used. For example, storeId null with url set takes the second branch.
     * Exceptions such as ActivityNotFoundException are caught, so a tap never crashes the app.
     */
    private void openTarget(Activity activity, String storeId, String url) {
        try {
            if (!TextUtils.isEmpty(storeId)) {
                // Each store link also carries the channel that AnalyticsFacade.getUserId()
                // returns.
                AppUtils.openStoreLink(activity, storeId, AnalyticsFacade.getInstance().getUserId());
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(XorCipher.xorDecode(new byte[]{}, ""), Uri.parse(url)));
            } else {
                AppUtils.openStoreLink(activity, AppInfo.getAppId(com.appsflyer.b.c()), AnalyticsFacade.getInstance().getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(String message, final boolean exitOnClose, final String storeId, final String url) {
        // inForeground is read directly from ActivityTracker, so a call made while the app is in
        // the background is dropped, not queued.
        if (!ActivityTracker.getInstance().inForeground) {
            return;
        }

        if (cancelled) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            // A null or empty message is replaced with a fallback string so the dialog never shows
            // blank.
            message = XorCipher.xorDecode(new byte[]{}, "");
        }

        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // A dialog cannot be attached to a missing or destroyed activity, so the call is dropped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof Activity) {
            // Either kind of dialog still on screen blocks a new one, so repeated calls show only
            // the first.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (appCompatDialog != null && appCompatDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(XorCipher.xorDecode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openTarget(activity, storeId, url);
                }
            });
            builder.setNeutralButton(XorCipher.xorDecode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With exitOnClose false, the button only closes the dialog, the standard
                    // AlertDialog behaviour after a click.
                    if (exitOnClose) {
                        System.exit(0);
                    }
                }
            });
            // Runs on back press or a touch outside the dialog, not after a button click. A forced
            // dialog ends the process here, and a non-forced one sets cancelled, which blocks
            // every later show() call.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnClose) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            // Stored before show() so the isShowing check on the next call can see it.
            dialog = builder.create();
            dialog.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(XorCipher.xorDecode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openTarget(activity, storeId, url);
                }
            });
            builder.setNeutralButton(XorCipher.xorDecode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitOnClose) {
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnClose) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            appCompatDialog = builder.create();
            appCompatDialog.show();
        }
    }
}
