/*
 * Runs the image helpers against a local HTTP server on a free loopback port. Preloading reports
 * exactly one result per call, true only when an image arrived. Loading a .gif URL into an
 * ImageView yields a GifDrawable. Loading finishes off the test thread, so each test repeats
 * Console.settle until results arrive or 50 rounds pass. The server is stopped in finally even
 * when a test fails.
 */
package ui.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrebex.rcommonlib.glide.load.resource.gif.GifDrawable;
import host.Console;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

    /** Serves a 1x1 PNG at every path under /a. */
    private static HttpServer imageServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts match by path prefix, so /a.png and /a.gif are served, while /missing.png falls
        // to the server's 404.
        server.createContext("/a.", exchange -> {
            byte[] png = java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
            // The length is sent up front, so the body is exactly the image bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void preloadReportsOnceWhetherTheImageCameOrNot() throws Exception {
        HttpServer server = imageServer();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<Boolean> results = new ArrayList<>();
        try {
            ImageLoadingKt.preloadImage(base + "/a.png", RuntimeEnvironment.getApplication(), ok -> { results.add(ok); return null; });
            ImageLoadingKt.preloadImage(base + "/missing.png", RuntimeEnvironment.getApplication(), ok -> { results.add(ok); return null; });
            // A null URL must still report false rather than never call back.
            ImageLoadingKt.preloadImage(null, RuntimeEnvironment.getApplication(), ok -> { results.add(ok); return null; });
            for (int i = 0; i < 50 && results.size() < 3; i++) Console.settle(0);
        } finally {
            server.stop(0);
        }
        assertEquals(3, results.size());
        // The one true is the served PNG; the missing file and the null URL both give false.
        assertEquals(1, results.stream().filter(ok -> ok).count());
    }

    @Test
    public void aGifUrlLoadsAsAGif() throws Exception {
        HttpServer server = imageServer();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        try {
            ImageLoadingKt.loadImageWithSetup(view, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.gif", null);
            for (int i = 0; i < 50 && view.getDrawable() == null; i++) Console.settle(0);
        } finally {
            server.stop(0);
        }
        // /a.gif serves the same bytes as /a.png, so the GifDrawable shows the helper chose GIF
        // loading from the URL.
        assertTrue(view.getDrawable() instanceof GifDrawable);
    }
}
