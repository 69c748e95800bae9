/*
 * LoginApi calls these methods from its main-thread handler: onLogin first, then onRegister if
 * onLogin returned true, or cancle instead when sign-in was cancelled.
 */
package com.bririvan.yalebao.otherlogin;

import java.util.HashMap;

/**
 * Told on the main thread how a third-party sign-in ended. res carries the platform's user info
 * ("nickname", "openid", "headimgurl"); onRegister follows when onLogin returns true.
 */
public interface OnLoginListener {

	boolean onLogin(String platform, HashMap<String, Object> res);

	boolean onRegister(UserInfo info);

	void cancle();
}
