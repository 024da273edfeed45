// Stand-in for the analytics report server (it can't be had): an HTTP server on loopback that
// prints what the report uploader sends and answers in the form the uploader reads: a result code
// (0 = OK) and a data object with the highest message id it holds, a message and the per-event
// results. Start it from the console, e.g. reportserver.ReportServer.start(18095), and point the app
// at it with analytics.EventTracker.registerEndpoint(id, "http://127.0.0.1:18095/").
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportServer {
    private static HttpServer server;
    private static long highestMsgId;

    /** Starts the server on the loopback port (0: any free one) and returns its base URL. */
    public static synchronized String start(int port) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ReportServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String body = read(exchange.getRequestBody());
        System.out.println("ReportServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        byte[] out = answer(exchange.getRequestMethod(), body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String answer(String method, String body) {
        try {
            JSONObject data = new JSONObject();
            if ("POST".equals(method)) {
                JSONArray events = findEvents(new JSONObject(body));
                JSONArray results = new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    results.put(new JSONObject().put("index", i).put("status", 0));
                }
                synchronized (ReportServer.class) {
                    highestMsgId += events.length();
                }
                data.put("msg", "received " + events.length() + " events").put("events", results);
            }
            return new JSONObject().put("code", 0).put("data", data.put("msgId", highestMsgId)).toString();
        } catch (Exception e) {
            return "{\"code\":1}";
        }
    }

    /** The batch's events: the body's value that holds a JSON array (the uploader sends it as text). */
    private static JSONArray findEvents(JSONObject batch) {
        for (Iterator<String> keys = batch.keys(); keys.hasNext(); ) {
            String value = batch.optString(keys.next());
            if (value.startsWith("[")) {
                try {
                    return new JSONArray(value);
                } catch (Exception ignored) {
                }
            }
        }
        return new JSONArray();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
