/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk, a sign-in service, not served).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK's own listener also has onError; this stub cannot report a failure.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onCancel(Platform platform, int action);
}
