/*
 * Stand-in for the app's patched Smack (not served): accepts messages of one type.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageTypeFilter implements PacketFilter {

    private final Message.Type type;

    public MessageTypeFilter(Message.Type type) {
        this.type = type;
    }

    @Override
    public boolean accept(Packet packet) {
        return packet instanceof Message && ((Message) packet).getType() == type;
    }
}
