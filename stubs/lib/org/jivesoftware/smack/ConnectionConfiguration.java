/*
 * Stand-in for the app's patched Smack (org.jivesoftware.smack), which no registry serves: where
 * and as which service an XMPPConnection connects to the chat relay (standin.ChatRelay).
 */
package org.jivesoftware.smack;

public class ConnectionConfiguration {

    private final String host;
    private final int port;
    private final String serviceName;

    public ConnectionConfiguration(String host, int port, String serviceName) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** The client does not reconnect by itself: the app reconnects on connectionClosedOnError. */
    public void setReconnectionAllowed(boolean reconnectionAllowed) {
    }
}
