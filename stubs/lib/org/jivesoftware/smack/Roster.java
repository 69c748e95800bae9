/*
 * Stand-in for the app's patched Smack (not served): the chat relay keeps no roster, so it is
 * always empty.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Presence;

import java.util.Collection;
import java.util.Collections;

public class Roster {

    public Collection<RosterEntry> getEntries() {
        return Collections.emptyList();
    }

    public Presence getPresence(String user) {
        Presence presence = new Presence(Presence.Type.unavailable);
        presence.setFrom(user);
        return presence;
    }
}
