/*
 * Copies three keys of a sign-in result map into final strings.
 */
package com.bririvan.yalebao.otherlogin;

import java.util.Map;

/** The user a third-party sign-in returned. */
public class UserInfo {

	public final String nickname;
	public final String openid;
	public final String headimgurl;

	public UserInfo(Map<String, Object> res) {
		// Appending "" makes a missing key the text "null", so these fields are never null.
		nickname = res.get("nickname") + "";
		openid = res.get("openid") + "";
		headimgurl = res.get("headimgurl") + "";
	}
}
