/*
 * Places a full-screen H5PageView over an activity's content and passes the page's close, claim
 * and reward callbacks on to a single HostListener. The constructor builds the page and attaches
 * it. show and hide change its visibility and restart or stop its countdown. Closing, whether the
 * page asks for it or destroy is called, detaches and tears down the page and then fires onClose
 * before dropping the listener.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class H5Host {
    private H5PageView page;
    private HostListener listener;

    private void notifyClaim() {
        if (listener != null) {
            listener.onClaim();
        }
    }

    private void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * The view is removed from its parent first, then the timer and WebView are released. The page
     * listener is cleared so no later page callback reaches this host. onClose runs even if
     * teardown throws. Because listener is nulled afterwards, a second call does not notify
     * anyone.
     */
    private void closePage() {
        if (page != null) {
            try {
                if (page.getParent() != null) {
                    ((ViewGroup)page.getParent()).removeView(page);
                }
                page.cancelTimer();
                page.destroyWebView();
                page.setH5Listener(null);
                page = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onClose();
            listener = null;
        }
    }


    public void setListener(HostListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        closePage();
    }

    /**
     * Does nothing once closePage has nulled page; restart resets the reward state and starts the
     * countdown again.
     */
    public void show() {
        if (page != null) {
            page.setVisibility(View.VISIBLE);
            page.restart();
        }
    }

    public void hide() {
        if (page != null) {
            page.setVisibility(View.INVISIBLE);
            page.cancelTimer();
        }
    }

    public interface HostListener {
        void onClose();
        void onClaim();
        void onReward();
    }

    public H5Host(Activity activity, final AdConfig ad) {
        if (page == null) {
            page = new H5PageView(activity, ad);
            page.setH5Listener(new H5PageView.H5Listener() {
                @Override
                public void onClose() {
                    closePage();
                }
                @Override
                public void onClaim() {
                    notifyClaim();
                }
                @Override
                public void onReward() {
                    notifyReward();
                }
            });
            // addContentView stacks the page on top of the activity's existing content and makes
            // it fill the window.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(page, lp);
        }
    }
}
