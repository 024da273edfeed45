/*
 * Starts the game activity, loads and shows an interstitial, and checks the first report a revenue
 * subscriber of the mediation core receives. Load and show get 500 ms and 4000 ms of the main
 * looper's clock, so delayed steps run before the report is read.
 */
package revenue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.MediationCore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads2.InterstitialManager;

/** M8: MAX impression revenue is published by the mediation core to its subscribers (ads.AdManager's revenue hook). */
@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    @Test
    public void impressionRevenueReachesTheSubscribers() {
        Robolectric.buildActivity(AppActivity.class).setup();
        List<String> reports = new ArrayList<>();
        // Reports are kept in arrival order; only the first is checked.
        MediationCore.addRevenueCallback(reports::add);
        InterstitialManager.getInstance().setAdUnitIdAndLoad("inter-unit");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        InterstitialManager.getInstance().showAd("level");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // the revenue JSON's keys are hidden (""), so only the amount is left in it
        assertEquals("{\"\":0.0015}", reports.get(0));
    }
}
