/*
 * Checks the HTTP helper against a local MockWebServer. Requests before init throw. After it, a
 * form post, a JSON post, a GET with query parameters and a post with a bad JSON body each answer
 * the callback once. Answers may come from another thread or through the main looper, so they go
 * into a synchronized list that awaitAnswer polls while idling the looper. The queued server
 * responses are used in order, one per request.
 */
package solnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ResponseCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final ResponseCallback<String> callback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(int requestId, String response) {
            answers.add("ok " + response);
        }

        @Override
        public void onFailure(int requestId, String error) {
            answers.add("error " + error);
        }
    };

    /**
     * Waits up to about 5 s (500 rounds of 10 ms) and removes the oldest answer; if none came,
     * remove(0) throws IndexOutOfBoundsException and the test fails.
     */
    private String awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    @Test
    public void requestsGoOutOnlyAfterInitAndAnswerTheCallback() throws Exception {
        try {
            // Before init, a request throws NullPointerException instead of reaching the callback.
            HttpHelper.get("http://127.0.0.1/", null, callback);
            fail();
        } catch (NullPointerException expected) {
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("json"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such"));
        server.start();
        try {
            HttpHelper.init(new HttpConfig() {
                @Override
                public Context getContext() {
                    return RuntimeEnvironment.getApplication();
                }

                @Override
                public boolean isDebug() {
                    return true;
                }
            });

            HttpHelper.post(server.url("/form").toString(), Collections.singletonMap("a", 1), callback);
            assertEquals("ok posted", awaitAnswer());
            RecordedRequest form = server.takeRequest();
            assertEquals("POST /form", form.getMethod() + " " + form.getPath());
            // The map is sent as a form body, so the entry a to 1 becomes a=1.
            assertEquals("a=1", form.getBody().readUtf8());

            HttpHelper.postJson(server.url("/json").toString(), "{\"b\":\"x y\"}", callback);
            assertEquals("ok json", awaitAnswer());
            // The JSON object is also sent as a form body, with its space percent-encoded as %20.
            assertEquals("b=x%20y", server.takeRequest().getBody().readUtf8());

            HttpHelper.get(server.url("/q").toString(), Collections.singletonMap("c", "2"), callback);
            // A 404 goes to onFailure with the status and body, and the map becomes the query
            // string.
            assertEquals("error HTTP 404: no such", awaitAnswer());
            assertEquals("/q?c=2", server.takeRequest().getPath());

            HttpHelper.postJson(server.url("/json").toString(), "not json", callback);
            assertTrue(awaitAnswer().startsWith("error get an exception during request: "));
        } finally {
            server.shutdown();
        }
    }
}
