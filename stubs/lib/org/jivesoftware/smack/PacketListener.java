/*
 * Stand-in for the app's patched Smack (not served): receives the packets its filter accepts.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {

    void processPacket(Packet packet);
}
