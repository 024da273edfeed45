/*
 * Runs a client session over frames sent and received through the shared ConnectionSession.
 * sendHandshake sends device info, and onMessage unpacks each incoming frame and passes it to the
 * handshake, heartbeat, data or kick handler by frame type. A successful handshake reply sets the
 * heartbeat timing, the route name/code dictionary and the protobuf schemas, and encodeRequest and
 * decodeBody use these for every later packet. Each request gets an increasing id, and its route
 * and callback are held until the matching reply arrives; pushed packets go by route to callbacks
 * registered with addRouteCallback.
 */
package app.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import client.KickHandler;
import client.HeartbeatHandler;
import client.DeviceInfo;
import client.ErrorHandler;
import client.EventHandler;
import client.PacketCallback;
import app.codec.FrameCodec;
import app.codec.PacketCodec;
import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pomelo.ProtobufCodec;
import app.session.ConnectionSession;
import util.codec.XorCipher;

public class SocketClient {

    public static final String DEFAULT_ROUTE = XorCipher.xorDecode(new byte[]{}, "");
    public static final String DEFAULT_DATA = XorCipher.xorDecode(new byte[]{}, "");
    /**
     * Key under which the handshake reply carries its status code, read by handleHandshake.
     */
    public static String CODE_KEY = XorCipher.xorDecode(new byte[]{}, "");
    private final String logTag = XorCipher.xorDecode(new byte[]{}, "");
    private EventHandler eventHandler;
    private HandshakeHandler handshakeHandler;
    private ErrorHandler errorHandler;
    private HeartbeatHandler heartbeatHandler;
    private KickHandler kickHandler;
    /**
     * Heartbeat interval in milliseconds, taken from the handshake reply; zero stops both
     * rescheduling and incoming heartbeat handling.
     */
    private long heartbeatDelay = 0;
    private long timeoutMillis = 0;
    /**
     * Set to now plus timeoutMillis in milliseconds after each incoming frame while timeoutMillis
     * is positive, and also after each handled heartbeat.
     */
    private long deadline = 0;
    /**
     * Maps route name to code from the handshake dictionary; routeNames holds the reverse map
     * built in applyHandshake.
     */
    private JSONObject routeCodes;
    private JSONObject routeNames;
    private JSONObject protos;
    private int protoVersion;
    private JSONObject serverProtos;
    private JSONObject clientProtos;
    /**
     * Route of each outstanding request keyed by its id; decodePacket uses it to give a reply its
     * route for body decoding.
     */
    private Map<Integer, String> routes = new HashMap<>();
    /**
     * Reply callbacks keyed by request id; an entry is removed once a reply with that id has been
     * handled.
     */
    private Map<Integer, PacketCallback> requestCallbacks = new HashMap<>();
    /**
     * Push callbacks keyed by the route name that decodeBody resolves.
     */
    private Map<String, PacketCallback> routeCallbacks = new HashMap<>();
    /**
     * Last id handed out; request increments it before use, so the first request gets id 1.
     */
    private int requestId = 0;
    private boolean debugEnabled = false;
    private Handler mainHandler;
    /**
     * Posted on the main looper; each run sends a heartbeat and posts itself again.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };
    /**
     * Created on first use in sendHandshake and configured by applyHandshake with the schemas from
     * the handshake.
     */
    private ProtobufCodec protobuf;
    private boolean handshaked;
    /**
     * Set by close; it stops heartbeat rescheduling and suppresses the handshake callback.
     */
    private boolean closed = false;

    public SocketClient() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Sends a heartbeat frame and schedules the next one.
    private void sendHeartbeat() {
        try {
            XorCipher.xorDecode(new byte[]{}, "");
            XorCipher.xorDecode(new byte[]{}, "");
            this.sendBytes(FrameCodec.packFrame(3, null));
            // Removing any queued run first keeps at most one heartbeat pending, even though this
            // is called both after the handshake and from the posted task.
            this.mainHandler.removeCallbacks(this.heartbeatTask);
            if (this.heartbeatDelay > 0 && !closed) {
                this.mainHandler.postDelayed(this.heartbeatTask, this.heartbeatDelay);
            }
        } catch (Exception ignored) {
        }
    }

    private boolean sendBytes(byte[] bytes) {
        // Passes the bytes to the shared ConnectionSession and returns its result.
        return ConnectionSession.getInstance().sendBytes(bytes);
    }

    public void resetHandshake() {
        // Clears only the flag; heartbeat timing, dictionary and schemas from the last handshake
        // stay set.
        handshaked = false;
    }

    public boolean isHandshaked() {
        return handshaked;
    }

    public KickHandler getKickHandler() {
        return kickHandler;
    }

    public void close() {
        // sendHeartbeat checks closed before posting again, so setting it and removing the queued
        // task together end the heartbeat chain.
        closed = true;
        mainHandler.removeCallbacks(heartbeatTask);
        handshakeHandler = null;
        errorHandler = null;
        eventHandler = null;
        this.kickHandler = null;
        heartbeatHandler = null;
        // Replies and pushes that arrive after this find no callback and are not delivered.
        requestCallbacks.clear();
        routeCallbacks.clear();
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public HandshakeHandler getHandshakeHandler() {
        return handshakeHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    private void handleResponse(FrameCodec.Frame frame) throws PomeloException, JSONException {
        // decodePacket restores the route of a reply and turns its body into JSON before any
        // callback sees it.
        PacketCodec.Packet packet = decodePacket(frame.getPayload());
        String headerKey = XorCipher.xorDecode(new byte[]{}, "");
        headerKey = headerKey + packet.headerKey();
        this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + packet.describeHeader());
        int reqId = packet.getId();
        int pkgType = packet.getType();
        PacketCallback callback = this.requestCallbacks.get(reqId);
        if (callback != null) {
            callback.onResult(packet);
        } else if (pkgType != PacketCodec.PUSH) {
            this.logDebug(XorCipher.xorDecode(new byte[]{}, ""));
        }

        // The entry is removed whether or not a callback was found, so a request callback runs for
        // at most one reply.
        this.requestCallbacks.remove(reqId);
        this.routes.remove(reqId);
        // Push packets are also dispatched by route name.
        if (pkgType == PacketCodec.PUSH) {
            this.dispatchPush(packet);
        }

    }

    private void handleHandshake(FrameCodec.Frame frame) throws JSONException, InterruptedException {
        XorCipher.xorDecode(new byte[]{}, "");
        String rawJson = FrameCodec.decodeUtf8(frame.getPayload());
        JSONObject body = new JSONObject(rawJson);
        this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + rawJson);
        // A reply without a status code is ignored, and handshaked stays false.
        if (body.isNull(CODE_KEY)) {
            System.out.println(XorCipher.xorDecode(new byte[]{}, ""));
        } else {
            int status = body.getInt(CODE_KEY);
            // Statuses 501 and 500 are reported through notifyError; any other status is treated
            // as success.
            if (501 == status) {
                this.notifyError(XorCipher.xorDecode(new byte[]{}, ""));
            } else if (500 == status) {
                this.notifyError(XorCipher.xorDecode(new byte[]{}, ""));
            } else {
                // Timing, dictionary and schemas are applied and the first heartbeat is sent
                // before the type 2 acknowledgement frame goes out and the session is marked
                // handshaked.
                this.handleHandshakeResponse(body);
                this.sendBytes(FrameCodec.packFrame(2, null));
                handshaked = true;
                if (this.handshakeHandler != null && !closed) {
                    this.handshakeHandler.onHandshake(this, body);
                }
            }
        }
    }

    public void onMessage(ByteBuffer bytes) {
        // array() ignores position and limit, so the buffer must be array-backed and hold exactly
        // one frame starting at index 0.
        FrameCodec.Frame frame = FrameCodec.unpackFrame(bytes.array());
        switch (frame.getType()) {
            case 1:
                try {
                    this.handleHandshake(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.notifyError(String.valueOf(e));
                }
                break;
            case 3:
                try {
                    this.handleHeartbeat(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    this.handleResponse(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                this.handleKick(frame);
        }

        // Any frame, unknown types included, moves the deadline to now plus timeoutMillis; with a
        // 10-second heartbeat that window is 20000 ms.
        if (this.timeoutMillis > 0L) {
            this.deadline = (new Date()).getTime() + this.timeoutMillis;
        }

    }

    public void sendHandshake() {
        XorCipher.xorDecode(new byte[]{}, "");
        // The codec has to exist before the reply arrives, because applyHandshake only configures
        // a codec that already exists.
        if (this.protobuf == null) {
            this.protobuf = new ProtobufCodec();
        }

        try {
            // Device info goes out as a type 1 frame carrying its JSON text as UTF-8; a failure is
            // only printed.
            JSONObject clientInfo = DeviceInfo.getInfo();
            byte[] payload = FrameCodec.encodeUtf8(clientInfo.toString());
            this.sendBytes(FrameCodec.packFrame(1, payload));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dispatchPush(PacketCodec.Packet msg) {
        String route = msg.getRoute();
        // A push with an empty or null route is logged as an error, and a push whose route has no
        // callback is dropped.
        if (!TextUtils.isEmpty(route)) {
            PacketCallback callback = this.routeCallbacks.get(route);
            if (callback != null) {
                callback.onResult(msg);
            } else {
                this.logDebug(XorCipher.xorDecode(new byte[]{}, ""));
            }
        } else {
            Log.e(this.logTag, XorCipher.xorDecode(new byte[]{}, ""));
        }

    }

    public void notifyEvent(int eventId, String msg) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Does nothing while no handler is set, for example after close.
        if (this.eventHandler != null) {
            this.eventHandler.onEvent(eventId, msg);
        }

    }

    private byte[] encodeRequest(int requestId, String route, String msg) throws PomeloException, JSONException {
        // A positive id encodes a REQUEST packet; zero or below encodes a NOTIFY.
        int type = requestId > 0 ? PacketCodec.REQUEST : PacketCodec.NOTIFY;
        boolean compressRoute = false;
        // The schema check needs the full route name, so it must run before the route is replaced
        // by its code below.
        byte[] bytes = clientProtos != null && clientProtos.has(route) ? protobuf.encode(route, msg) : FrameCodec.encodeUtf8(msg);
        // A route found in the dictionary is sent as its code with the compress flag set to 1; for
        // example, code 3 gives route "3" and flag 1.
        if (routeCodes != null && routeCodes.has(route)) {
            route = routeCodes.get(route).toString();
            compressRoute = true;
        }
        return PacketCodec.encode(requestId, type, compressRoute ? 1 : 0, route, bytes);
    }

    public void notifyError(String msg) {
        XorCipher.xorDecode(new byte[]{}, "");
        if (this.errorHandler != null) {
            this.errorHandler.onError(msg);
        }

    }

    public boolean request(String route, String msg, PacketCallback callback) {
        this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + route + XorCipher.xorDecode(new byte[]{}, "") + msg);
        boolean rc = false;

        try {
            // Incrementing from 0 makes the first id 1, which encodeRequest treats as a REQUEST.
            ++this.requestId;
            rc = this.sendRequestPacket(this.requestId, route, msg);
            // The route and callback are stored only if encoding and sending did not throw; an
            // exception leaves both maps unchanged and the method returns false.
            this.routes.put(this.requestId, route);
            this.requestCallbacks.put(this.requestId, callback);
        } catch (Exception ignored) {
        }

        return rc;
    }

    /**
     * Sends with an id the caller picks and registers no callback; id 0 produces a notify, and the
     * packet is wrapped in a type 4 frame.
     */
    public boolean sendRequestPacket(int reqId, String route, String msg) throws PomeloException, JSONException, InterruptedException {
        byte[] bytes = this.encodeRequest(reqId, route, msg);
        bytes = FrameCodec.packFrame(4, bytes);
        return this.sendBytes(bytes);
    }

    private void handleHeartbeat(FrameCodec.Frame pkg) throws InterruptedException {
        // A zero interval, set when the handshake's system section lacks an interval, makes
        // incoming heartbeats ignored entirely.
        if (this.heartbeatDelay == 0L) {
            return;
        }

        // This only refreshes the deadline and forwards the payload text; outgoing heartbeats come
        // from heartbeatTask.
        this.deadline = (new Date()).getTime() + this.timeoutMillis;

        try {
            String json = FrameCodec.decodeUtf8(pkg.getPayload());
            XorCipher.xorDecode(new byte[]{}, "");
            XorCipher.xorDecode(new byte[]{}, "");
            if (this.heartbeatHandler != null) {
                this.heartbeatHandler.onHeartbeat(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logDebug(String msg) {
        if (!this.debugEnabled) {

        }

    }

    private PacketCodec.Packet decodePacket(byte[] buffer) throws PomeloException, JSONException {
        PacketCodec.Packet pkg = PacketCodec.decode(buffer);
        // Only ids above 0 look up a stored route; other packets keep the route decoded from the
        // packet itself.
        if (pkg.getId() > 0) {
            int id = pkg.getId();
            if (this.routes != null && this.routes.containsKey(id)) {
                pkg.setRoute(this.routes.get(id));
                // A request made with a null route stores null here, and its reply then fails
                // decoding with an exception.
                if (pkg.getRoute() == null) {
                    throw new PomeloException(XorCipher.xorDecode(new byte[]{}, ""));
                }
            }
        }

        JSONObject body = this.decodeBody(pkg);
        pkg.setJson(body);
        return pkg;
    }

    private JSONObject decodeBody(PacketCodec.Packet msg) throws PomeloException, JSONException {
        String route = msg.getRoute();
        // A compressed route holds a code string, which routeNames maps back to its name; for
        // example, "3" maps back to the route whose code is 3.
        if (msg.getCompressRoute() > 0) {
            // isNull is also true for a code missing from routeNames, so an unknown code yields an
            // empty body and the route stays as the code.
            if (this.routeNames.isNull(route)) {
                return new JSONObject();
            }

            if (this.routeNames.has(route)) {
                route = this.routeNames.getString(route);
            } else {
                route = null;
            }

            msg.setRoute(route);
        }

        // Routes with a server schema are decoded by protobuf into JSON text; all others are
        // parsed as UTF-8 JSON.
        if (this.serverProtos != null && this.serverProtos.has(route)) {
            String decoded = this.protobuf.decode(route, msg.getBody());
            return new JSONObject(decoded);
        } else {
            String body = FrameCodec.decodeUtf8(msg.getBody());
            return new JSONObject(body);
        }

    }

    private void handleKick(FrameCodec.Frame pkg) {
        System.out.println(XorCipher.xorDecode(new byte[]{}, ""));
        // Only notifies the kick handler; the connection and heartbeat are left running.
        if (this.kickHandler != null) {
            this.kickHandler.onKick();
        }

    }

    private void handleHandshakeResponse(JSONObject data) throws JSONException {
        // A system section with an interval in seconds gives a delay of that value times 1000 ms
        // and a timeout twice as long (10 gives 10000 and 20000). A section without it sets both
        // to 0, and a reply with no section uses 15000 ms for each.
        if (!data.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
            JSONObject sys = data.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
            if (!sys.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
                this.heartbeatDelay = sys.getLong(XorCipher.xorDecode(new byte[]{}, "")) * 1000L;
                this.timeoutMillis = this.heartbeatDelay * 2L;
            } else {
                this.heartbeatDelay = 0;
                this.timeoutMillis = 0;
            }
        } else {
            this.heartbeatDelay = 15 * 1000L;
            this.timeoutMillis = 15 * 1000L;
        }

        // The heartbeat is sent last so it uses the new delay; with a delay of 0 it is sent once
        // and not rescheduled.
        this.applyHandshake(data);
        this.sendHeartbeat();
    }

    private void applyHandshake(JSONObject data) throws JSONException {
        // The dictionary and schemas are replaced only when present, so values from an earlier
        // handshake survive a reply that leaves them out.
        if (data != null && !data.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
            JSONObject sys = data.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
            if (!sys.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
                this.routeCodes = sys.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
                this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + this.routeCodes.toString());
                // The reverse map is keyed by each code's string form so decodeBody can look up a
                // packet's route string; if two names share a code, the one iterated later wins.
                this.routeNames = new JSONObject();
                Iterator keys = this.routeCodes.keys();
                while (keys.hasNext()) {
                    Object key = keys.next();
                    String v = this.routeCodes.get(key.toString()).toString();
                    this.routeNames.put(v, key);
                }
            }

            if (!sys.isNull(XorCipher.xorDecode(new byte[]{}, ""))) {
                this.logDebug(XorCipher.xorDecode(new byte[]{}, ""));
                this.protos = sys.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
                // Missing parts default to version 0 and null schema maps, so encoding and
                // decoding fall back to UTF-8 JSON.
                this.protoVersion = this.protos.has(XorCipher.xorDecode(new byte[]{}, "")) ? this.protos.getInt(XorCipher.xorDecode(new byte[]{}, "")) : 0;
                this.serverProtos = this.protos.has(XorCipher.xorDecode(new byte[]{}, "")) ? this.protos.getJSONObject(XorCipher.xorDecode(new byte[]{}, "")) : null;
                this.clientProtos = this.protos.has(XorCipher.xorDecode(new byte[]{}, "")) ? this.protos.getJSONObject(XorCipher.xorDecode(new byte[]{}, "")) : null;
                this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + this.protoVersion);
                this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + this.serverProtos);
                this.logDebug(XorCipher.xorDecode(new byte[]{}, "") + this.clientProtos);
                // Without a codec from sendHandshake the schemas are still stored but never given
                // to a codec.
                if (this.protobuf != null) {
                    this.protobuf.configure(this.clientProtos, this.serverProtos);
                }
            }

        } else {
            System.out.println(XorCipher.xorDecode(new byte[]{}, ""));
        }
    }

    public void setHandshakeHandler(HandshakeHandler handshakeHandler) {
        this.handshakeHandler = handshakeHandler;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setHeartbeatHandler(HeartbeatHandler heartbeatHandler) {
        this.heartbeatHandler = heartbeatHandler;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setKickHandler(KickHandler kickHandler) {
        this.kickHandler = kickHandler;
    }

    public void setDebugEnabled(boolean b) {
        this.debugEnabled = b;
    }

    public void addRouteCallback(String route, PacketCallback callback) {
        try {
            // Replaces any callback already registered for this route.
            this.routeCallbacks.put(route, callback);
        } catch (Exception ignored) {
        }

    }
}
