/*
 * Tests LoadManager, which opens connections to several endpoints and reports through its
 * Listener. The first connection to open is reported once, marked selected and kept, while the
 * others are closed. A score is stored per URL and survives into a new LoadManager. Endpoints are
 * started one after another with a delay, and onFailure fires only once every one of them has
 * failed. The tests use ConnectionTest.await, so both the looper clock and real time advance while
 * they wait.
 */
package app.loader;

import static app.loader.ConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import network.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadManagerTest {
    /**
     * Every connection reported through onSuccess. The test expects exactly one.
     */
    private final List<Connection> winners = new ArrayList<>();
    private int failures;

    private final LoadManager.Listener listener = new LoadManager.Listener() {
        @Override
        public void onSuccess(Connection connection, Response response) {
            winners.add(connection);
        }

        @Override
        public void onFailure() {
            failures++;
        }
    };

    @After
    public void tearDown() throws Exception {
        GameServer.stop();
    }

    @Test
    public void keepsTheFirstEndpointThatOpensClosesTheOthersAndSavesItsScore() throws Exception {
        int[] ports = {GameServer.start(0), GameServer.start(0)};
        String[] urls = {"ws://127.0.0.1:" + ports[0] + "/", "ws://127.0.0.1:" + ports[1] + "/"};
        LoadManager manager = new LoadManager();
        manager.start(urls, listener);
        await(() -> winners.size() == 1);
        Connection winner = winners.get(0);
        assertEquals(Connection.State.OPEN, winner.getState());
        assertTrue(winner.isSelected());
        // The server side settles to one client, which shows the losing connection was closed.
        await(() -> GameServer.clients() == 1);
        // A new instance reads the stored scores. A total of 1 over both URLs means only the
        // winner's score was saved.
        LoadManager saved = new LoadManager();
        assertEquals(1, saved.getCount(urls[0]) + saved.getCount(urls[1]));
    }

    @Test
    public void reportsFailureOnlyWhenEveryStaggeredEndpointFailed() throws Exception {
        // Starting and then stopping a server gives a port where connections are refused.
        int port = GameServer.start(0);
        GameServer.stop();
        String url = "ws://127.0.0.1:" + port + "/";
        LoadManager manager = new LoadManager();
        manager.start(new String[]{url}, listener);
        await(() -> failures == 1);
        // Two failing endpoints. The second is started later, so failure is reported only after it
        // has also failed.
        manager.start(new String[]{url, url + "b"}, listener);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After 300 ms of real time and an idle looper, the count is still 1, because the delayed
        // second endpoint has not been tried yet.
        assertEquals(1, failures);
        // Moving the looper clock two seconds ahead releases the delayed start, after which the
        // second onFailure arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> failures == 2);
    }
}
