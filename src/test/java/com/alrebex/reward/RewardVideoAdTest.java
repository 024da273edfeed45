/*
 * Covers the reward video format end to end. It loads an ad against the formats server, plays it
 * in its own screen, asks for confirmation on an early close, grants the reward after playback,
 * and expects each tracking ping exactly once. Further tests run the download tracker with two
 * concurrent requests for one video URL and parse play-tracker JSON whose percentage entry is not
 * an object. Listeners append labels to the inherited event list, which each test asserts in full.
 */
package com.alrebex.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.AdSdkProvider;
import com.alrebex.FormatsTest;
import com.alrebex.open.R;
import com.alrebex.playercommon.business.DownloadComponents;
import com.alrebex.playercommon.business.DownloadTracker;
import com.alrebex.playercommon.business.VideoPlayTracker;

import host.Console;
import kotlin.Unit;
import rewardvideo.RewardVideoAd;
import rewardvideo.RewardVideoAdShowListener;
import rxserver.RxAdServer;
import sdk.AdInfo;
import sdk.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest extends FormatsTest {

    private RewardVideoAd loaded;

    @Test
    public void playsTheVideoToItsRewardAsksBeforeAnEarlyCloseAndTracksOnce() throws Exception {
        startSdk();
        // Unit 74 comes from the formats fixture. The listener keeps the loaded ad so the show
        // steps can use it.
        AdSdk.getAdManager().loadRewardVideo("74", 0.0, new AdLoader.RewardVideoListener() {
            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, RewardVideoAd ad) {
                events.add("loaded " + adInfo.getUnitId());
                loaded = ad;
            }
        });
        await(() -> !events.isEmpty());
        assertTrue(loaded.isReady());

        // This text has to reappear as the dialog message asserted after the early close.
        loaded.setAlertDialogText("Leave without the reward?");
        loaded.setRewardVideoEventListener(new RewardVideoAdShowListener() {
            @Override
            public void onAdShown(AdInfo adInfo) {
                events.add("shown");
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, AdError error) {
                events.add("show failed " + error);
            }
        });
        loaded.show();
        await(() -> events.contains("shown"));
        Activity screen = AdSdkProvider.get().getActivity();
        assertTrue(screen instanceof RXRewardVideoActivity);

        // After 2500 ms of Console time, the close tap opens a confirmation dialog rather than
        // closing the screen.
        Console.settle(2500);
        screen.findViewById(R.id.roulax_close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave without the reward?", shadowOf(dialog).getMessage().toString());
        // The negative button declines leaving, so no closed label appears before "rewarded" in
        // the expected list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Another 10 000 ms of Console time carries playback to the reward and the half and end
        // pings. After that, the second close tap closes the screen with no dialog.
        Console.settle(10_000);
        screen.findViewById(R.id.roulax_close).performClick();

        assertEquals(List.of("loaded 74", "shown", "rewarded", "closed"), events);
        assertFalse("the played offer is removed", loaded.isReady());
        // Pings may reach the server after the callbacks, so they are awaited before counting.
        // Each of the four trackers must appear exactly once, so a second report of any of them
        // fails the test.
        await(() -> RxAdServer.pings().containsAll(List.of("/ping/half/reward-1", "/ping/end/reward-1", "/ping/close/reward-1")));
        List<String> pings = RxAdServer.pings();
        for (String tracker : List.of("loaded", "half", "end", "close")) {
            assertEquals(tracker, 1, Collections.frequency(pings, "/ping/" + tracker + "/reward-1"));
        }
    }

    @Test
    public void twoDownloadsOfOneVideoAtOnceBothReportItsSuccessOnce() throws Exception {
        startSdk();
        Context context = AdSdkProvider.get().getContext();
        String video = AdSdk.getServerUrl() + "/video/reward-1.mp4?twice";
        DownloadTracker tracker = DownloadComponents.INSTANCE.getDownloadTracker(context);
        // Both downloads of the same URL are started before either finishes. Each callback appends
        // its caller name, the ok flag and the message, so the label "first true" means success
        // with nothing appended after the flag.
        for (String caller : List.of("first", "second")) {
            tracker.startDownload(context, video, 20, (ok, message) -> {
                events.add(caller + " " + ok + message);
                return Unit.INSTANCE;
            });
        }
        await(() -> !events.isEmpty());
        // Waits 21 000 ms of Console time after the first report, so a late or duplicate callback
        // would show up before the exact assertion.
        Console.settle(21_000);
        assertEquals(List.of("first true", "second true"), events);
    }

    @Test
    public void aPlayPercentageEntryThatIsNoObjectEndsTheParseWithoutACrash() {
        // The play_percentage array holds a string rather than an object. The expected text shows
        // empty play percentages and loaded entries, while video_close still keeps its value c.
        VideoPlayTracker tracker = VideoPlayTracker.Parser.fromJson("{\"video_close\":[\"c\"],\"play_percentage\":[\"50\"]}");
        assertEquals("playPercent: [], videoLoaded: [], videoClose: [c]", tracker.toString());
    }
}
