/*
 * Stand-in for the app's patched Smack (not served): a roster line; the relay's roster has none.
 */
package org.jivesoftware.smack;

public class RosterEntry {

    private final String user;
    private final String name;

    RosterEntry(String user, String name) {
        this.user = user;
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return null;
    }

    /**
     * Smack's getType returns a RosterPacket.ItemType; this stub returns the string none for every
     * entry.
     */
    public String getType() {
        return "none";
    }
}
