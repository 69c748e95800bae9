/*
 * Checks by name whether a ShareSDK platform is WeChat or QQ; a null platform gives false.
 */
package com.bririvan.yalebao.otherlogin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class Tool {

	/** Only the sign-in platforms (WeChat, QQ) hand back a user's info. */
	public static boolean canGetUserInfo(Platform platform) {
		return platform != null
				&& (Wechat.NAME.equals(platform.getName()) || QQ.NAME.equals(platform.getName()));
	}
}
