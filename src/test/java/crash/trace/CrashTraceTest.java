/*
 * Sends a crash report for an uncaught exception on a background thread to a local stats server
 * and checks the posted fields. These are the path, app id, SDK version, device brand and
 * direction, plus a message array. Its RX_CRASH entry carries the stack trace and the app id as
 * custom data.
 */
package crash.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.AdSdk;

import statserver.StatServer;

@RunWith(RobolectricTestRunner.class)
public class CrashTraceTest {

    @Test
    public void anUncaughtExceptionIsPostedToTheStatsServerWithTheCollectedFields() throws Exception {
        // The report URL points at the local server before the SDK is initialised with the app id
        // the report is expected to carry.
        CrashTraceSender.setReportUrl(StatServer.start(0) + "/sdk_analytics");
        AdSdk.initialize("app-7", null);

        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        // The post arrives after the thread has died, so the test polls up to 100 times at 50 ms,
        // about five seconds, before asserting exactly one post.
        for (int i = 0; i < 100 && StatServer.posts().isEmpty(); i++) Thread.sleep(50);

        List<Map<String, String>> posts = StatServer.posts();
        assertEquals(1, posts.size());
        Map<String, String> post = posts.get(0);
        assertEquals("/sdk_analytics", post.get("path"));
        assertEquals("app-7", post.get("appid"));
        assertEquals(AdSdk.sdkVersion, post.get("sdkversion"));
        assertEquals("", post.get("unit_id"));
        assertEquals("robolectric", post.get("brand"));
        assertEquals("1", post.get("direction"));
        JSONObject crash = new JSONArray(post.get("message")).getJSONObject(0);
        assertEquals("RX_CRASH", crash.getString("key"));
        JSONObject report = new JSONObject(crash.getString("value"));
        assertTrue(report.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("app-7", report.getJSONObject("CUSTOM_DATA").getString("RXSDK_APPID"));
    }
}
