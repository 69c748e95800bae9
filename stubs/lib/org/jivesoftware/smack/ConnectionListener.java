/*
 * Stand-in for the app's patched Smack (not served): told when the link to the chat relay closes.
 */
package org.jivesoftware.smack;

public interface ConnectionListener {

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectingIn(int seconds);

    void reconnectionSuccessful();

    void reconnectionFailed(Exception e);
}
