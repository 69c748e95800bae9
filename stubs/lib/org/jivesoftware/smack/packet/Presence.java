/*
 * Stand-in for the app's patched Smack (not served): a session's availability.
 */
package org.jivesoftware.smack.packet;

public class Presence extends Packet {

    public enum Type {
        available, unavailable
    }

    private Type type;
    private String status;

    public Presence(Type type) {
        // A null type is kept here, while Smack's Presence throws on a null type.
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return type + (status == null ? "" : " (" + status + ")");
    }
}
