/*
 * Stand-in for the app's patched Smack (not served): address helpers.
 */
package org.jivesoftware.smack.util;

public class StringUtils {

    public static String parseBareAddress(String address) {
        if (address == null) {
            return null;
        }
        int slash = address.indexOf('/');
        return slash < 0 ? address : address.substring(0, slash);
    }
}
