// Stand-in for the game's socket server (which can't be had): a Pomelo server on loopback over
// OkHttp's MockWebServer WebSocket. It answers the handshake and heartbeats, answers each request
// with {"code":200,"route":...,"body":<the request>}, logs text frames, and can push or kick.
package gameserver;

import app.codec.FrameCodec;
import app.codec.PacketCodec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONObject;

public final class GameServer {
    private static final List<MockWebServer> servers = new ArrayList<>();
    private static final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    private GameServer() {
    }

    /** Listens on the port (0 picks a free one); returns the port. */
    public static synchronized int start(int port) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                log("upgrade " + request.getPath());
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
        server.start(port);
        servers.add(server);
        log("listening on ws://127.0.0.1:" + server.getPort() + "/");
        return server.getPort();
    }

    public static synchronized void stop() throws IOException {
        closeClients();
        for (MockWebServer server : servers) {
            server.shutdown();
        }
        servers.clear();
    }

    /** Closes every client's socket (going away) and waits for them to close; keeps listening. */
    public static int closeClients() {
        int n = sockets.size();
        for (WebSocket socket : sockets) {
            socket.close(1001, "server stopped");
        }
        for (int i = 0; i < 50 && !sockets.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        sockets.clear();
        return n;
    }

    /** How many clients are connected. */
    public static int clients() {
        return sockets.size();
    }

    /** Pushes a message on a route to every client; returns how many got it. */
    public static int push(String route, String json) {
        byte[] message = PacketCodec.encode(0, PacketCodec.PUSH, 0, route, FrameCodec.encodeUtf8(json));
        return sendAll(FrameCodec.packFrame(4, message));
    }

    /** Kicks every client; returns how many. */
    public static int kick() {
        return sendAll(FrameCodec.packFrame(5, FrameCodec.encodeUtf8("{\"reason\":\"kick\"}")));
    }

    private static int sendAll(byte[] frame) {
        int n = 0;
        for (WebSocket socket : sockets) {
            if (socket.send(ByteString.of(frame))) {
                n++;
            }
        }
        return n;
    }

    private static void log(String line) {
        System.out.println("[game-server] " + line);
    }

    private static final class Session extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, okhttp3.Response response) {
            sockets.add(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            log("text " + text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            try {
                FrameCodec.Frame frame = FrameCodec.unpackFrame(bytes.toByteArray());
                switch (frame.getType()) {
                    case 1:
                        log("handshake " + FrameCodec.decodeUtf8(frame.getPayload()));
                        JSONObject sys = new JSONObject().put("heartbeat", 10)
                                .put("dict", new JSONObject()).put("protos", new JSONObject());
                        JSONObject body = new JSONObject().put("code", 200).put("sys", sys);
                        send(socket, 1, FrameCodec.encodeUtf8(body.toString()));
                        break;
                    case 2:
                        log("handshake ack");
                        break;
                    case 3:
                        log("heartbeat");
                        // Only answers heartbeats; a Pomelo server also drops a client whose
                        // heartbeats stop, which this one never does.
                        send(socket, 3, null);
                        break;
                    case 4:
                        answer(socket, PacketCodec.decode(frame.getPayload()));
                        break;
                    default:
                        log("frame type " + frame.getType());
                }
            } catch (Exception e) {
                log("bad frame: " + e);
            }
        }

        private void answer(WebSocket socket, PacketCodec.Packet packet) throws Exception {
            String body = FrameCodec.decodeUtf8(packet.getBody());
            log((packet.getType() == PacketCodec.REQUEST ? "request " : "notify ") + packet.getRoute() + " " + body);
            if (packet.getType() != PacketCodec.REQUEST) {
                return;
            }
            JSONObject reply = new JSONObject().put("code", 200).put("route", packet.getRoute())
                    .put("body", body.isEmpty() ? JSONObject.NULL : new JSONObject(body));
            byte[] message = PacketCodec.encode(packet.getId(), PacketCodec.RESPONSE, 0, null,
                    FrameCodec.encodeUtf8(reply.toString()));
            send(socket, 4, message);
        }

        private static void send(WebSocket socket, int type, byte[] body) {
            socket.send(ByteString.of(FrameCodec.packFrame(type, body)));
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            sockets.remove(socket);
            log("closed " + code);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
            sockets.remove(socket);
        }
    }
}
