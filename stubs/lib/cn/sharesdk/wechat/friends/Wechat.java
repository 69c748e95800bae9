/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk, a sign-in service, not served).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
