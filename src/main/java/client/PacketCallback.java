/*
 * Declares the one callback that receives a decoded packet, whether a reply or a push.
 */
package client;

import app.codec.PacketCodec;

/**
 * Receives the reply to a request, or a push on a route.
 */
public interface PacketCallback {
    void onResult(PacketCodec.Packet packet);
}
