// Stand-in for the ad SDK's stats server (it can't be had): an HTTP server on loopback that
// records each report posted to it (its form fields) and answers {"code":0}. Start it from the
// console, e.g. statserver.StatServer.start(18096), point the crash sender at it with
// crash.trace.CrashTraceSender.setReportUrl("http://127.0.0.1:18096/sdk_analytics"), and read the
// recorded reports with statserver.StatServer.posts().
package statserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatServer {
    private static HttpServer server;
    private static final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

    private StatServer() {
    }

    /** Starts the server on the loopback port (0: any free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StatServer::handle);
            server.start();
        }
        posts.clear();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The recorded posts, oldest first: each the path under "path" and its form fields. */
    public static List<Map<String, String>> posts() {
        return new ArrayList<>(posts);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("path", exchange.getRequestURI().getPath());
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            posts.add(fields);
        }
        byte[] out = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
