package rxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-house ad SDK's ad server, on loopback. It serves what the run's file holds:
 * {"setting": the settings and templates answer (GET /setting), "offers": {unit id: offer array}
 * (GET /offer?unit_id=..., "[]" for a unit with none), "files": {path: base64 content} (the offers'
 * images and videos)}, and records every other request it gets (events, impression and click
 * pings) for pings(). "${server}" in the file stands for the server's own address.
 */
public final class RxAdServer {

    private static HttpServer server;
    private static final List<String> pings = new CopyOnWriteArrayList<>();

    private RxAdServer() {
    }

    /** Starts serving the file on the port (0 picks one) and returns the server's address. */
    public static synchronized String start(int port, String file) throws IOException, JSONException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String address = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)
                .replace("${server}", address));
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        pings.clear();
        return address;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The recorded pings, "path?query" each, oldest first. */
    public static List<String> pings() {
        return new ArrayList<>(pings);
    }

    private static void answer(HttpExchange exchange, JSONObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        JSONObject files = data.optJSONObject("files");
        if (files != null && files.has(path)) {
            pings.add(path);
            send(exchange, Base64.getDecoder().decode(files.optString(path)));
            return;
        }
        if (path.equals("/setting")) {
            body = data.optJSONObject("setting").toString();
        } else if (path.equals("/offer")) {
            JSONObject offers = data.optJSONObject("offers");
            JSONArray unit = offers == null ? null : offers.optJSONArray(params(query).get("unit_id"));
            body = unit == null ? "[]" : unit.toString();
        } else {
            pings.add(query == null ? path : path + "?" + query);
            body = "ok";
        }
        send(exchange, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
