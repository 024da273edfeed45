/*
 * Serialises the request model to JSON with JsonCodec and passes route, JSON and a callback to
 * MessageDispatcher.request; send returns that call's boolean result. A single instance is created
 * lazily on first use. The callback wraps each reply packet as a StringPair of its JSON text and
 * its route before handing it to the listener.
 */
package transport;

import app.dispatch.MessageDispatcher;
import app.socket.PacketListener;

import entity.BaseModel;
import entity.StringPair;

/**
 * Sends a typed request to the game server on the session's socket; the reply's JSON body and
 * route come back to the listener on the main thread.
 */
public class Transport {
    private static Transport instance;

    public static Transport getInstance() {
        if (instance == null) {
            instance = new Transport();
        }
        return instance;
    }

    public boolean send(String route, BaseModel request, PacketListener listener) {
        String json = com.appsflyer.JsonCodec.getInstance().toJson(request);
        // String.valueOf turns a null packet body into the text "null" rather than passing null
        // on.
        return MessageDispatcher.getInstance().request(route, json,
                packet -> listener.onPacket(new StringPair(String.valueOf(packet.getJson()), packet.getRoute())));
    }
}
