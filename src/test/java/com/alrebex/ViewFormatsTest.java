/*
 * Loads each view-based ad format through AdSdk.getAdManager from view-formats.json and follows it
 * through rendering, impression and click pings, listener callbacks, and teardown. Before every
 * test, startServerAndSdk starts a fresh server and SDK and builds a real Activity whose content
 * frame holds the ad views. Callbacks are recorded in calls, the loaded ad goes into loaded, and
 * the server side is watched through RxAdServer.pings by awaitPing and awaitEvent. The last two
 * tests skip the server and work directly on FlowIconAdController and the WebViewCache pool.
 */
package com.alrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.nativead.NativeAdRenderer;
import ads.nativead.RxNativeListener;
import app.flowicon.FlowIconAdController;
import app.flowicon.engine.AppHolder;
import app.offer.cache.OfferBannerCache;
import app.offer.cache.OfferNativeIconCache;
import bannerad.BannerAd;
import bannerad.BannerRenderListener;
import com.alrebex.adlibrary.web.RXWebActivity;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import flowicon.AdConfig;
import flowicon.FlowIconAd;
import flowicon.FlowIconEventListener;
import nativeiconapi.RXNativeIconAd;
import nativeiconapi.RXNativeIconEventListener;
import rxserver.RxAdServer;
import sdk.AdInfo;
import sdk.AdLoader;
import weblistener.AdViewJsBridge;
import webviewcache.WebViewCache;

/** Banner, native, native icon and flow icon ads loaded through the SDK facade from the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewFormatsTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * A one-slot array, so the anonymous load listeners can store the ad; tests poll it until it
     * is no longer null.
     */
    private final Object[] loaded = new Object[1];
    /**
     * The server's base URL, used to check the icon URL and to strip the host from refresh URLs in
     * callbacks.
     */
    private String base;
    private Activity activity;

    @Before
    public void startServerAndSdk() throws Exception {
        SdkTestServer.start("src/test/resources/rx/view-formats.json");
        base = AdSdk.getServerUrl();
        // Without a listener, readiness is detected by polling AdSdk.isInitialized.
        AdSdk.initialize("app-1", null);
        SdkTestServer.await(AdSdk::isInitialized);
        // setup() takes the activity to the resumed state, so views added to its content frame are
        // attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void awaitPing(String ping) throws InterruptedException {
        // Matches by prefix, so a ping that carries a query after the path still counts.
        SdkTestServer.await(() -> RxAdServer.pings().stream().anyMatch(p -> p.startsWith(ping)));
    }

    private void awaitEvent(String event) throws InterruptedException {
        // The trailing & keeps an event name from also matching a longer name that begins with it.
        SdkTestServer.await(() -> RxAdServer.pings().stream().anyMatch(p -> p.contains("event=" + event + "&")));
    }

    private static void tap(View view) {
        // A down and an up at (1, 1) with the same timestamp go through the view's own touch
        // handling, unlike performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerRendersInAPooledWebViewReportsAndGoesBackToThePool() throws Exception {
        AdSdk.getAdManager().loadBanner(activity, "21", new AdLoader.BannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, BannerAd bannerAd) {
                loaded[0] = bannerAd;
            }

            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                calls.add("failed " + error);
            }
        });
        SdkTestServer.await(() -> loaded[0] != null);
        View[] added = new View[1];
        BannerAd banner = (BannerAd) loaded[0];
        // The render listener is set only after loading. onBannerAdded must attach the view to the
        // content frame, because the later steps depend on the view being in the layout.
        banner.setRXBannerListener(new BannerRenderListener() {
            public void onAdRenderFailed(AdInfo adInfo, AdError adError) { calls.add("render failed"); }
            public void onAdRefreshed(AdInfo adInfo) { calls.add("closed " + adInfo.getUnitId()); }
            public void onAdRendered(AdInfo adInfo) { calls.add("shown " + adInfo.getUnitId()); }
            public void onAdClick(AdInfo adInfo) { calls.add("click " + adInfo.getUnitId()); }
            public void onBannerAdded(View view) { added[0] = view; content().addView(view); }
        });
        banner.render();
        // The first callback is "shown 21"; waiting for it makes sure rendering finished before
        // the WebView is inspected.
        SdkTestServer.await(() -> calls.size() == 1);
        RBaseWebView webView = (RBaseWebView) added[0];
        // The banner HTML goes in through loadDataWithBaseURL, and the content served for offer
        // 21a must appear in that data.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("banner 21a"));
        assertEquals(WebViewCache.WebViewState.WORKING, WebViewCache.INSTANCE.getWebViewCachePool().get(webView));
        awaitPing("/ping/imp/21a");
        // Once the impression ping has arrived, unit 21 has no cached banner offer left.
        assertNull("the shown offer leaves the cache", OfferBannerCache.INSTANCE.getOfferBannerForUnit("21"));

        // A real tap, not performClick, must produce both the click ping and the
        // rx_banner_jump_success event.
        tap(webView);
        awaitPing("/ping/click/21a");
        awaitEvent("rx_banner_jump_success");
        // Removing the view from the layout ends the banner: the close callback follows, and the
        // WebView's pool state goes back to FREE.
        content().removeView(webView);
        SdkTestServer.await(() -> calls.size() == 3);

        assertEquals(List.of("shown 21", "click 21", "closed 21"), calls);
        assertEquals(WebViewCache.WebViewState.FREE, WebViewCache.INSTANCE.getWebViewCachePool().get(webView));
    }

    @Test
    public void nativeAdRendersItsViewAndReportsShowClickAndClose() throws Exception {
        AdSdk.getAdManager().loadNative(activity, "22", 1, new AdLoader.NativeListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<? extends NativeAdRenderer> ads) {
                loaded[0] = ads;
            }

            @Override
            public void onLoadFailed(AdInfo adInfo, List<AdError> errors) {
                calls.add("failed " + errors);
            }
        });
        SdkTestServer.await(() -> loaded[0] != null);
        // Unchecked cast of the Object slot back to the renderer list that onAdLoaded stored.
        NativeAdRenderer renderer = ((List<? extends NativeAdRenderer>) loaded[0]).get(0);
        ViewGroup[] bound = new ViewGroup[1];
        renderer.setRXNativeListener(new RxNativeListener() {
            public void onAdClicked(AdInfo ad) { calls.add("click"); }
            public void onAdViewBound(View adView) { bound[0] = (ViewGroup) adView; content().addView(adView); }
            public void onAdShown(AdInfo ad) { calls.add("shown " + ad.getUnitId()); }
            public void onAdRenderFailed(AdInfo ad, AdError error) { calls.add("render failed"); }
            public void onAdClosed(AdInfo ad) { calls.add("closed"); }
        });
        renderer.render();
        awaitPing("/ping/imp/22a");
        // Child 1 of the bound view is the image. It is clicked twice, but calls must end up
        // holding a single "click".
        ImageView image = (ImageView) bound[0].getChildAt(1);
        image.performClick();
        image.performClick();
        awaitPing("/ping/click/22a");
        // Child 0 of the bound view acts as the close control and produces the "closed" callback.
        bound[0].getChildAt(0).performClick();

        assertEquals(List.of("shown 22", "click", "closed"), calls);
    }

    @Test
    public void nativeLoadFailsAtOnceOnAnOfferThatIsNoObject() throws Exception {
        AdSdk.getAdManager().loadNative(activity, "25", 2, new AdLoader.NativeListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<? extends NativeAdRenderer> ads) {
                calls.add("loaded");
            }

            @Override
            public void onLoadFailed(AdInfo adInfo, List<AdError> errors) {
                calls.add(errors.toString());
            }
        });
        SdkTestServer.await(() -> !calls.isEmpty());

        // Requesting two ads for unit 25 gives one onLoadFailed call holding two invalidOffer
        // errors, compared through their string forms.
        assertEquals(List.of(List.of(AdError.invalidOffer(), AdError.invalidOffer()).toString()), calls);
    }

    @Test
    public void nativeIconGivesItsIconAndAClickShowsItAndRefreshesIt() throws Exception {
        AdSdk.getAdManager().loadNativeIcon("23", new AdLoader.NativeIconListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, RXNativeIconAd nativeIconAd) {
                loaded[0] = nativeIconAd;
            }

            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                calls.add("failed " + error);
            }
        });
        SdkTestServer.await(() -> loaded[0] != null);
        RXNativeIconAd icon = (RXNativeIconAd) loaded[0];
        // The icon resource is an absolute URL on the test server, namely base followed by the
        // image path.
        assertEquals(base + "/img/23a.png", icon.getIconResource());
        icon.setRXNativeIconListener(new RXNativeIconEventListener() {
            public void onAdClosed(AdInfo pAdInfo) { calls.add("closed"); }
            public void onReward(AdInfo pAdInfo) { calls.add("reward"); }
            public void onRefresh(AdInfo pAdInfo, String url) { calls.add("refresh " + url.substring(base.length())); }
            public void onShowFailure(AdInfo pAdInfo, AdError pError) { calls.add("show failed"); }
            public void onShowSuccess(AdInfo pAdInfo) { calls.add("shown " + pAdInfo.getUnitId()); }
        });
        // A click gives two callbacks in order: the show, then a refresh that carries the same
        // image URL.
        icon.click();
        SdkTestServer.await(() -> calls.size() == 2);

        assertEquals(List.of("shown 23", "refresh /img/23a.png"), calls);
        awaitEvent("rx_native_icon_click_to_show_success");

        // The landing page opens in the app; its script earns the reward, then the page is closed.
        ActivityController<RXWebActivity> page = Robolectric.buildActivity(RXWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ViewGroup pageContent = page.get().findViewById(android.R.id.content);
        ((AdViewJsBridge) shadowOf((WebView) pageContent.getChildAt(0)).getJavascriptInterface("RXWebBridge")).onReward();
        SdkTestServer.await(() -> calls.contains("reward"));
        awaitEvent("rx_native_icon_on_reward");
        // Child 1 of the page's content frame is the close control, and clicking it finishes the
        // activity.
        pageContent.getChildAt(1).performClick();
        assertTrue(page.get().isFinishing());
        // Destroying the page delivers "closed", which must be the last callback recorded.
        page.destroy();
        assertEquals("closed", calls.get(calls.size() - 1));
    }

    @Test
    public void flowIconFloatsOverTheActivityHidesShowsAndIsDismissed() throws Exception {
        AdSdk.getAdManager().loadFlowIcon("24", new AdLoader.FlowIconListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, FlowIconAd flowIconAd) {
                loaded[0] = flowIconAd;
            }

            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                calls.add("failed " + error);
            }
        });
        SdkTestServer.await(() -> loaded[0] != null);
        FlowIconAd ad = (FlowIconAd) loaded[0];
        // The config carries visibility and the event listener; load must be called before show.
        ad.load(new AdConfig.Builder().setVisible(true).setListener(new FlowIconEventListener() {
            public void onAdShowFailed(AdInfo adInfo, AdError adError) { calls.add("show failed"); }
            public void onAdCreateFailed(AdInfo adInfo, AdError adError) { calls.add("create failed " + adError); }
            public void onAdShown(AdInfo adInfo) { calls.add("shown"); }
            public void onAdClicked(AdInfo adInfo) { calls.add("clicked"); }
            public void onAdExposed(AdInfo adInfo) { calls.add("exposed"); }
            public void onAdCreated(AdInfo adInfo) { calls.add("created"); }
            public void onAdClosed(AdInfo adInfo) { calls.add("closed"); }
        }).build());
        ad.show(activity);
        // The first show produces exactly three callbacks: created, exposed and shown.
        SdkTestServer.await(() -> calls.size() == 3);
        awaitPing("/ping/imp/24a");
        // Hiding and showing again adds a second "shown" without another "exposed", and dismiss
        // then gives "closed".
        ad.hide();
        ad.show(activity);
        ad.dismiss();

        assertEquals(List.of("created", "exposed", "shown", "shown", "closed"), calls);
    }

    @Test
    public void aDestroyedFlowIconViewReleasesItsEngineAndShowsNothing() {
        // Built with null arguments, because only its handling of the engine is exercised.
        FlowIconAdController controller = new FlowIconAdController(null, null, null);
        controller.setEngine(new AppHolder() {
            public void show() { calls.add("show"); }
            public void hide() { calls.add("hide"); }
            public void release() { calls.add("release"); }
        });
        // onDestroy releases the engine. The later touch-up must then call neither show nor hide,
        // so "release" stays the only entry.
        controller.onDestroy();
        controller.onTouchUp(activity.getWindow().getDecorView());

        assertEquals(List.of("release"), calls);
    }

    @Test
    public void webViewPoolHandsOutFreeViewsAndShrinksBackToThree() {
        Map<RBaseWebView, WebViewCache.WebViewState> pool = WebViewCache.INSTANCE.getWebViewCachePool();
        List<RBaseWebView> taken = new ArrayList<>();
        // Takes views until none is FREE, so the next acquire has to create a view outside the
        // current free set.
        while (pool.containsValue(WebViewCache.WebViewState.FREE)) {
            taken.add(WebViewCache.INSTANCE.acquireForUrl("http://127.0.0.1:1/a"));
        }
        // acquireForUrl loads the URL into the view it hands out.
        assertEquals("http://127.0.0.1:1/a", taken.get(0).getWebView().getUrl());
        RBaseWebView extra = WebViewCache.INSTANCE.acquireForHtml("<p>b</p>");
        // The extra view is recorded in the pool map as WORKING.
        assertEquals(WebViewCache.WebViewState.WORKING, pool.get(extra));

        WebViewCache.INSTANCE.recycle(extra);
        // It is recycled while every pooled view is still taken, and the map must no longer hold
        // it.
        assertFalse("a view past the three is dropped", pool.containsKey(extra));
        // Giving back the taken views marks each FREE again and detaches it from any parent view.
        for (RBaseWebView view : taken) {
            WebViewCache.INSTANCE.recycle(view);
        }
        assertEquals(WebViewCache.WebViewState.FREE, pool.get(taken.get(taken.size() - 1)));
        assertNull(taken.get(taken.size() - 1).getParent());
    }
}
