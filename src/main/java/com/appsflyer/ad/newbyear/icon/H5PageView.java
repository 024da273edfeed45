/*
 * Shows the ad's storeUrl in a WebView under a coloured header with a back button and a title. In
 * one layout mode the header is taller and adds a progress bar, a countdown label and a tappable
 * row. The countdown runs for rewardSeconds and fills the bar. When it ends the page fires
 * onReward, and from then on taps on the row fire onClaim. Back presses step back through web
 * history and fire onClose once there is no history left. restart, cancelTimer and destroyWebView
 * let the owning host resume, pause and release the page.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.game.R;
import util.codec.XorCipher;

/**
 * H5页面展示控件
 */
    public class H5PageView extends LinearLayout {

    /**
     * Must be set before initWebView runs, because that method reads storeUrl, layoutMode and
     * rewardSeconds.
     */
    private AdConfig ad;

    /**
     * Package-visible and may be null; every notify method checks it before calling.
     */
    H5Listener listener;

    private WebView webView;
    /**
     * Created only in the tall layout mode and null otherwise. restart relies on this to skip the
     * countdown.
     */
    private TextView countdownText;

    private ProgressBar progressBar;
    /**
     * Non-null only while a countdown is scheduled; cancelTimer sets it back to null.
     */
    private CountDownTimer timer;
    // 领取奖励是否已完成（倒计时结束）
    private boolean rewardReady = false;

    /**
     * Leaves ad null and builds no children; only the two-argument constructor creates the page
     * content.
     */
    public H5PageView(Context context) {
        super(context);
    }

    public void setH5Listener(H5Listener listener) {
        this.listener = listener;
    }

    private void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    private void notifyClaim() {
        if (listener != null) {
            listener.onClaim();
        }
    }

    private void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * ad must be non-null, since initWebView reads it while it builds the header and loads the
     * page.
     */
    public H5PageView(Context context, AdConfig ad) {
        super(context);
        this.ad = ad;
        initWebView(context);
    }

    /**
     * The vertical orientation has to be set before children are added, so the header and the
     * WebView stack top to bottom.
     */
    private void initWebView(final Context context) {
        setOrientation(VERTICAL);
        // 顶部标题栏
        buildLayout(context);
        // WebView主体
        LinearLayout.LayoutParams webLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, webLp);

        WebViewClient client = new WebViewClient() {
            // The WebResourceRequest overload exists only from API 21, which the annotation
            // records.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String requestUrl = request.getUrl().toString();
                    // A URL that starts with one of three decoded prefixes is handed to another
                    // activity through an Intent with a decoded action. Returning true keeps the
                    // WebView from loading it. Any other URL, or an exception while launching,
                    // falls back to the default handling.
                    if (!TextUtils.isEmpty(requestUrl) &&
                            (requestUrl.startsWith(XorCipher.xorDecode(new byte[]{}, "")) ||
                                    requestUrl.startsWith(XorCipher.xorDecode(new byte[]{}, "")) ||
                                    requestUrl.startsWith(XorCipher.xorDecode(new byte[]{}, "")))) {
                        Intent intent = new Intent(XorCipher.xorDecode(new byte[]{}, ""));
                        intent.setData(Uri.parse(requestUrl));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webView.setWebViewClient(client);

        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        // 允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        // Enables DOM storage so the page can use localStorage alongside JavaScript.
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(ad.storeUrl);

        // 捕获返回键
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down back presses are handled. When there is web history, the press
                // goes back one page and is consumed. When there is none, onClose is fired but
                // false is returned, so the event still reaches other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    notifyClose();
                }
                return false;
            }
        });
    }

    /**
     * The header height depends on layoutMode. It is 153dp when the mode equals the decoded
     * constant, which leaves room for the countdown row, and 63dp otherwise. A matching check
     * further down decides whether the countdown row and the timer are built.
     */
    private void buildLayout(Context context) {
        final int layoutWidth, layoutHeight;
        layoutWidth = LayoutParams.MATCH_PARENT;
        if (TextUtils.equals(ad.layoutMode, XorCipher.xorDecode(new byte[]{}, ""))) {
            layoutHeight = toPx(context, 153);
        } else {
            layoutHeight = toPx(context, 63);
        }
        LayoutParams frameLayoutParams = new LayoutParams(layoutWidth, layoutHeight);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor(XorCipher.xorDecode(new byte[]{}, "")));
        // The header is added before initWebView adds the WebView, so it sits above the page.
        addView(relativeLayout, frameLayoutParams);
        {
            // top back btn
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = toPx(context, 10);
            lp.topMargin = toPx(context, 10);
            ImageView backButton = new ImageView(context);
            backButton.setImageResource(R.drawable.robcointop1);
            // The back button closes the whole page through the listener instead of going back in
            // web history.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClose();
                }
            });
            relativeLayout.addView(backButton, lp);
        }

        {
            // top title text
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = toPx(context, 15);
            TextView textView = new TextView(context);
            textView.setText(XorCipher.xorDecode(new byte[]{}, ""));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            relativeLayout.addView(textView, lp);
        }
        if (TextUtils.equals(ad.layoutMode, XorCipher.xorDecode(new byte[]{}, ""))) {
            {
                // bottom
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The 60dp top margin places the row below the back button and the title, inside
                // the 153dp header.
                lp.topMargin = toPx(context, 60);
                ConstraintLayout constraintLayout = new ConstraintLayout(context);
                relativeLayout.addView(constraintLayout, lp);
                // Taps on the row are ignored until onFinish sets rewardReady. After that, every
                // tap fires onClaim again, because only restart clears the flag.
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当倒计时结束（rewardReady=true）才触发领取
                        if (rewardReady) {
                            notifyClaim();
                        }
                    }
                });

                ConstraintLayout.LayoutParams coinLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                coinLp.topToTop = 0;
                coinLp.rightToRight = 0;
                coinLp.rightMargin = toPx(context, 10);
                ImageView rightCoin = new ImageView(context);
                // A generated id is needed so the progress bar and the label can be constrained to
                // the coin.
                rightCoin.setId(View.generateViewId());
                rightCoin.setImageResource(R.drawable.robcointop3);
                constraintLayout.addView(rightCoin, coinLp);
                // Width 0 with both a left and a right constraint makes the bar stretch from the
                // parent's left edge plus 40dp to the coin's left edge minus 10dp.
                ConstraintLayout.LayoutParams progressLp = new ConstraintLayout.LayoutParams(0, toPx(context, 15));
                progressLp.leftMargin = toPx(context, 40);
                progressLp.rightMargin = toPx(context, 10);
                progressLp.topToTop = rightCoin.getId();
                progressLp.bottomToBottom = rightCoin.getId();
                progressLp.rightToLeft = rightCoin.getId();
                progressLp.leftToLeft = 0;
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setId(View.generateViewId());
                // The max is the countdown length in milliseconds; for example, rewardSeconds 15
                // gives 15000. When rewardSeconds is 0 or less, the bar keeps its default max and
                // no timer runs.
                if (ad.rewardSeconds > 0) {
                    progressBar.setMax((int) (ad.rewardSeconds * 1000L));
                }
                progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.robcoinprogress1, null));
                constraintLayout.addView(progressBar, progressLp);
                ConstraintLayout.LayoutParams textLp = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textLp.leftToLeft = progressBar.getId();
                textLp.rightToRight = progressBar.getId();
                textLp.topToBottom = progressBar.getId();
                textLp.topMargin = toPx(context, 10);
                countdownText = new TextView(context);
                countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                countdownText.setTextColor(Color.WHITE);
                // The label is a decoded prefix, then rewardSeconds, then a decoded suffix;
                // restart writes the same text again.
                countdownText.setText(XorCipher.xorDecode(new byte[]{}, "") + ad.rewardSeconds + XorCipher.xorDecode(new byte[]{}, ""));
                constraintLayout.addView(countdownText, textLp);
            }
            // 启动倒计时
            startCountdown();
        }
    }

    /**
     * Ticks every 50ms and sets progress to the milliseconds elapsed. For example, with
     * rewardSeconds 10 and 7,500ms left, progress is 2,500 of 10,000. When rewardSeconds is 0 or
     * less nothing is scheduled, so rewardReady stays false and onReward is not fired.
     */
    private void startCountdown() {
                if (ad.rewardSeconds > 0) {
            timer = new CountDownTimer(ad.rewardSeconds * 1000L, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int progress = (int) ((ad.rewardSeconds * 1000L) - millisUntilFinished);
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinish() {
                    // 结束后更新文案并允许领取
                    if (countdownText != null) {
                        countdownText.setText(XorCipher.xorDecode(new byte[]{}, ""));
                    }
                    if (progressBar != null) {
                        // Sets the bar to full, because the last tick can arrive before the
                        // countdown reaches its end.
                        progressBar.setProgress(progressBar.getMax());
                    }
                    // rewardReady is set before notifyReward, so the row already accepts claims
                    // when the listener hears about the reward.
                    rewardReady = true;
                    // 倒计时结束后上报奖励
                    notifyReward();
                }
            };
            timer.start();
        }
    }

    /**
     * Leaves webView attached and non-null; H5Host removes the view from its parent before calling
     * this.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Once timer is null, further calls do nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28px.
     */
    private int toPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Clears the reward state and cancels any running timer first, so two timers never update the
     * bar at the same time. The countdown restarts with its full duration only when countdownText
     * exists, which is only in the tall layout mode.
     */
    public void restart() {
        this.rewardReady = false;
        this.cancelTimer();
        if (countdownText != null) {
            countdownText.setText(XorCipher.xorDecode(new byte[]{}, "") + ad.rewardSeconds + XorCipher.xorDecode(new byte[]{}, ""));
            startCountdown();
        }
    }

    /**
     * onClose comes from the back button or a back key with no history, onClaim from a row tap
     * after the countdown, and onReward from each finished countdown.
     */
    public interface H5Listener {
        void onClose();

        void onClaim();

        void onReward();
    }
}
