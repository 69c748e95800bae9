/*
 * Stand-in for the app's patched Smack (not served): a failed connect or login.
 */
package org.jivesoftware.smack;

public class XMPPException extends Exception {

    public XMPPException(String message) {
        super(message);
    }

    public XMPPException(String message, Throwable cause) {
        super(message, cause);
    }
}
