/*
 * Stand-in for the app's patched Smack (not served): what travels between a client and the relay.
 */
package org.jivesoftware.smack.packet;

public abstract class Packet {

    private String to;
    private String from;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
