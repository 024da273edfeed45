/*
 * Declares one callback that receives a packet as a StringPair.
 */
package app.socket;

import entity.StringPair;

public interface PacketListener {
    public void onPacket(StringPair packet);
}
