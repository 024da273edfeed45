/*
 * Controls one ad's floating icon on an activity and what a tap on it does. show creates a
 * transparent full-window container and the Icon when they are missing. It adds the icon at the
 * given position the first time, counting a show in the ShowLimiter and reporting it, and on later
 * calls only moves it. Switching to another activity, or finding the old one finishing, first
 * hides everything. A tap opens a URL, a store link with a fallback, or an H5 page through H5Host,
 * depending on actionType, and then reports a click. hide detaches the icon and the container and
 * releases any H5 page.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.util2.AppUtils;
import util.codec.XorCipher;

public class IconManager {
    private Activity activity;
    private final String logTag = XorCipher.xorDecode(new byte[]{}, "");
    // 广告数据配置
    AdConfig ad;
    // 控制器
    ShowLimiter limiter;
    // 图标容器
    FrameLayout container;
    // 图标控件
    Icon icon;
    // H5宿主，用于管理H5页面
    H5Host h5Host;

    public IconManager(AdConfig ad, ShowLimiter limiter) {
        this.ad = ad;
        this.limiter = limiter;
    }

    public void show(Activity activity, int width, int height, int x, int y) {
        String msg = XorCipher.xorDecode(new byte[]{}, "") + width + XorCipher.xorDecode(new byte[]{}, "") + height + XorCipher.xorDecode(new byte[]{}, "") + x + XorCipher.xorDecode(new byte[]{}, "") + y;
        // A different activity, or a finishing old one, forces hide, so the views are rebuilt on
        // the current activity instead of being moved within the old window.
        if (this.activity != null && (this.activity != activity || this.activity.isFinishing())) {
            XorCipher.xorDecode(new byte[]{}, "");
            hide();
        }
        this.activity = activity;
        if (container == null) {
            XorCipher.xorDecode(new byte[]{}, "");
            try {
                container = new FrameLayout(this.activity);
                container.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.activity.addContentView(container, flp);
            } catch (Exception exception) {
                XorCipher.xorDecode(new byte[]{}, "");
                exception.printStackTrace();
            }
        }
        // The icon keeps the width and height it was created with; later calls only change its
        // position until hide drops it.
        if (icon == null) {
            icon = new Icon(activity, ad, width, height);
        }
        // When the icon is already attached it is only moved and no show is recorded. Otherwise it
        // is added at the position and one show is counted.
        if (icon.getParent() != null) {
            XorCipher.xorDecode(new byte[]{}, "");
            icon.setX(x);
            icon.setY(y);
        } else {
            XorCipher.xorDecode(new byte[]{}, "");
            try {
                FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(width, height);
                icon.setX(x);
                icon.setY(y);
                container.addView(icon, flp2);
                // onShown runs only after addView succeeds, so a failed add counts no show.
                onShown();
            } catch (Exception exception) {
                XorCipher.xorDecode(new byte[]{}, "");
                exception.printStackTrace();
            }
        }

        // Setting the listener on every call replaces the previous one instead of adding another.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick();
            }
        });
    }

    /**
     * Nulling icon and container makes the next show rebuild both. releaseH5 destroys the host,
     * which fires its onClose and clears h5Host.
     */
    public void hide() {
        if (icon != null) {
            try {
                if (icon.getParent() != null) {
                    ((ViewGroup) icon.getParent()).removeView(icon);
                }
                icon = null;
            } catch (Exception exception) {
                XorCipher.xorDecode(new byte[]{}, "");
                exception.printStackTrace();
            }
        }
        if (container != null) {
            try {
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
            } catch (Exception exception) {
                XorCipher.xorDecode(new byte[]{}, "");
                exception.printStackTrace();
            }
        }
        releaseH5();
    }

    // 上报展示
    public void onShown() {
        // limiter may be null; the tracker is told about the show either way.
        if (limiter != null) {
            limiter.recordShow();
        }
        IconTracker.getInstance().trackShown(this);
    }

    public void showH5() {
        if (h5Host != null) {
            h5Host.show();
        }
    }

    // 上报点击
    public void onIconClick() {
        if (ad == null) {
            XorCipher.xorDecode(new byte[]{}, "");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            XorCipher.xorDecode(new byte[]{}, "");
            return;
        }
        // actionType is compared with three decoded constants. The first opens storeUrl, the
        // second opens url through openStoreOrFallback with storeUrl as the fallback, and the
        // third shows the H5 page. For any other value nothing opens, but the click is still
        // tracked, and so are taps whose URL is empty.
        if (TextUtils.equals(ad.actionType, XorCipher.xorDecode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(ad.storeUrl)) {
                AppUtils.openUrl(activity, ad.storeUrl);
            }
        } else if (TextUtils.equals(ad.actionType, XorCipher.xorDecode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(ad.url)) {
                AppUtils.openStoreOrFallback(activity, ad.url, ad.storeUrl);
            }
        } else if (TextUtils.equals(ad.actionType, XorCipher.xorDecode(new byte[]{}, ""))) {
            // The first H5 tap builds the page, and the H5Host constructor attaches it to the
            // activity. Later taps show it again and restart its countdown. The host's onClose
            // nulls h5Host, so the next tap after a close builds a fresh page.
            if (h5Host == null) {
                h5Host = new H5Host(activity, ad);
                h5Host.setListener(new H5Host.HostListener() {
                    @Override
                    public void onClose() {
                        h5Host = null;
                    }
                    @Override
                    public void onClaim() {
                        IconManager.this.onClaim();
                    }
                    @Override
                    public void onReward() {
                        IconManager.this.reportReward();
                    }
                });
            } else {
                h5Host.show();
            }
        }
        IconTracker.getInstance().trackClick(this);
    }

    public void hideH5() {
        if (h5Host != null) {
            h5Host.hide();
        }
    }

    // 上报领奖
    public void onClaim() {
        IconTracker.getInstance().trackClaim(this);
    }

    /**
     * destroy fires the host listener's onClose, which already nulls h5Host; the explicit null
     * also covers a host whose listener was already cleared.
     */
    public void releaseH5() {
        if (h5Host != null ) {
            h5Host.destroy();
            h5Host = null;
        }
    }

    public void reportReward() {
        IconTracker.getInstance().trackReward(this);
    }
}
