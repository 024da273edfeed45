/*
 * Runs SessionManager against a local GameServer. Each test points ConnectionSession's endpoint
 * list at the server's port before the session starts. One test starts the session through the
 * game-ready call and sends a typed request through Transport, which must come back with its route
 * and a code 200 body. The other drops all server clients and expects the session to reconnect
 * after its back-off. The session is stopped before the server in tearDown, so no reconnect aims
 * at the closed port.
 */
package app.session;

import static app.loader.ConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model4.Topics;

import entity.StringPair;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import transport.Transport;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private int port;

    @Before
    public void setUp() throws Exception {
        port = GameServer.start(0);
        // Must be set before anything starts the session, since that start connects to these
        // endpoints.
        ConnectionSession.getInstance().endpoints = new String[]{"ws://127.0.0.1:" + port + "/"};
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance().stop();
        GameServer.stop();
    }

    @Test
    public void aTypedRequestGoesOutOnTheSessionAndItsReplyComesBack() throws Exception {
        app.tracking.JsBridge.onGameReady(""); // the game's script is up: the session starts
        // Runs the work the game-ready call posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        await(() -> SessionManager.getInstance().getState() == SessionManager.State.CONNECTED);
        Topics topics = new Topics();
        topics.topics = Collections.singletonList("news");
        List<StringPair> replies = new ArrayList<>();
        // send returns true when the request is accepted. The reply callback receives the route
        // and the raw body as a StringPair.
        assertTrue(Transport.getInstance().send("game.topics", topics, replies::add));
        await(() -> replies.size() == 1);
        assertEquals("game.topics", replies.get(0).route);
        assertEquals(200, new JSONObject(replies.get(0).body).getInt("code"));
        // The request got its reply even though the session has not logged in.
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void aDroppedSessionIsStartedAgainAfterTheBackOff() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        SessionManager.getInstance().start();
        await(() -> SessionManager.getInstance().getState() == SessionManager.State.CONNECTED);
        GameServer.closeClients();
        await(() -> SessionManager.getInstance().getState() == SessionManager.State.DISCONNECTED);
        // Moving the looper clock one second ahead lets the back-off delay pass, so the reconnect
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> SessionManager.getInstance().getState() == SessionManager.State.CONNECTED);
    }
}
