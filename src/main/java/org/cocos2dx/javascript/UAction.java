/*
 * Static bridge methods that drive the app's web view, the Play in-app review flow, external
 * links, the clipboard, analytics events, email and sharing. They share three pieces of static
 * state: the last copied text, a lazily created review manager and the last review info. Clipboard
 * work is posted to the main thread, the review flow runs through asynchronous task listeners, and
 * most other calls start activities directly on the activity from ActivityHolder.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.R;
import com.crazycube.robcoin.MYApplication;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxWebView;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.json.JSONObject;

import analytics.EventTracker;

import util.ActivityHolder;
import util.MainThread;
import util.Toaster;
import util.Logger;

public class UAction {
    /**
     * Set by copy before its clipboard write is posted; the posted task reads this field at run
     * time, not the argument.
     */
    public static String copiedText = "";

    // 打分评价
    private static com.google.android.play.core.review.ReviewManager manager;
    private static com.google.android.play.core.review.ReviewInfo reviewInfo;
    private static String MARKET_PKG = "com.android.vending";//Google Play商店


    /**
     * Forwards the tap to the web view with index 0, so only that one web view is targeted.
     */
    public static void clickWebView(float x, float y) {
        System.out.println("clickWebView============ x:" + x + "" + y);
        Cocos2dxWebViewHelper.clickWebView(0, x, y);
    }

    public static void touchWebView(boolean canTouch) {
        System.out.println("touchWebView============ " + canTouch);
        // Sets a shared static flag on Cocos2dxWebView, so it changes touch handling for web views
        // that read the flag, not just one.
        Cocos2dxWebView.canTouchWebview = canTouch;
    }

    public static void focusWebView(boolean focus) {
        System.out.println("focusWebView============ " + focus);
        Cocos2dxWebViewHelper.setFocusable(0, focus);
    }

    /**
     * Creates the review manager on the first call and reuses it afterwards; the review request
     * and launch both finish later on listeners, so this method returns before any dialog appears.
     */
    public static void markApp() {
        if (manager == null) {
            manager = ReviewManagerFactory.create(MYApplication.getAppContext());
        }
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        //监听
        request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
            // 完成请求后，启动
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {
                // Only a successful request leads to a launch; a failed request is handled by the
                // failure listener chained below, which logs the error.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(ActivityHolder.getActivity(), reviewInfo);
                    flow.addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Logger.error("Review", e.getLocalizedMessage());
                        }
                    });
                    //监听
                    flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {//流程完成
                        }
                    });
                }
            }
        }).addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.error("Review", e.getLocalizedMessage());
            }
        });


    }

    public static void launch(String link) {//启动外部app
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(link);
            intent.setData(uri);
            ActivityHolder.getActivity().startActivity(intent);
        } else {
            // Only this store branch catches exceptions; if starting the web view intent fails in
            // the branch above, the error goes to the caller.
            try {
                Uri uri = Uri.parse("market://details?id=" + link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityHolder.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because the posted task reads copiedText when it runs, two quick calls copy("a") then
     * copy("b") can both write "b" to the clipboard.
     */
    public static void copy(String value) {
        copiedText = value;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", copiedText));
            }
        });
    }

    /**
     * The clipboard text is not returned to the caller; it only appears in a toast, and nothing
     * happens when the clipboard holds no clip.
     */
    public static void paste() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (!clipboard.hasPrimaryClip()) {
                    return;
                }
                ClipData clip = clipboard.getPrimaryClip();
                String.valueOf(clipboard.getPrimaryClipDescription().getLabel());
                // Takes the first item and coerces it to text, so content that is not text, such
                // as a URI, is shown in its text form.
                Toaster.show(clip.getItemAt(0).coerceToText(ActivityHolder.getActivity()).toString());
            }
        });
    }

    /**
     * A value starting with '{' is parsed as a JSON object and logged as a key-value event, so
     * "{\"level\":3}" logs level=3; a null, empty or other value is logged as the raw string.
     */
    public static void event(String key, String value) {
        if (value != null && value.length() > 0 && value.charAt(0) == '{') {
            try {
                JSONObject object = new JSONObject(value);
                HashMap<String, Object> kv = new HashMap<>();
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    kv.put(k, object.get(k));
                }
                EventTracker.logMapEvent(key, kv);
            } catch (Exception e) {
                Logger.warn("Umeng", "Invalid Value:" + value);
                EventTracker.logEvent(key, value);
            }

        } else {
            EventTracker.logEvent(key, value);
        }

    }

    public static void email(String to, String subject, String content) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + to));                               //获取发送邮件应用
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);                         //邮件主题
        intent.putExtra(Intent.EXTRA_TEXT, content);                              //邮件内容
        ActivityHolder.getActivity().startActivity(intent);                                       //开始发送
    }

    public static void share(String msg, String path) {
        // The action set in the constructor is replaced by ACTION_SEND on the next line, so this
        // is a plain text share.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The message and the path are joined with a single space into one text extra.
        intent.putExtra(Intent.EXTRA_TEXT, msg + " " + path);
        // The chooser is titled with the app name, and its result is delivered to the activity
        // under request code 10.
        ActivityHolder.getActivity().startActivityForResult(Intent.createChooser(intent,
                ActivityHolder.getActivity().getText(R.string.app_name)), 10);
    }

    public static void open(final String packageName) {
        // getLaunchIntentForPackage gives null when the package is not installed or has no launch
        // entry, and in that case the call does nothing.
        Intent intent = ActivityHolder.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ActivityHolder.getActivity().startActivity(intent);
        }
    }


    /**
     * Returns false when the package is not installed, because getPackageInfo throws, or when
     * starting the activity fails; it returns true only after the intent has been started.
     */
    public static boolean openOtherAppActivity(String packageName, String uri) {
        final Context context = MYApplication.getAppContext();
        try {
            // 确认应用是否安装
            context.getPackageManager().getPackageInfo(packageName, 0);
            //跳到其它应用指定页面
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The intent is started from the application context rather than an activity, so it
            // needs the new-task flag to launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public static void wxLogin() {

    }

    public static void openFace(String pageid, String postid) {

    }

    public static void closeFace(String pageid) {

    }
}
