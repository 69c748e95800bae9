/*
 * Stand-in for the app's patched Smack (not served): Base64 of a string's UTF-8 bytes.
 */
package org.jivesoftware.smack.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Encoder {

    private static final Base64Encoder INSTANCE = new Base64Encoder();

    public static Base64Encoder getInstance() {
        return INSTANCE;
    }

    public String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
