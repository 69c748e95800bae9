/*
 * Stand-in for the app's patched Smack (not served): which packets a listener receives.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {

    boolean accept(Packet packet);
}
