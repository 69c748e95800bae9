/*
 * Static wrappers over OkHttpUtils for form POST and GET requests. Both use a 20-second connect
 * timeout, tag the request with the passed context and deliver the result to the caller's
 * StringCallback. get adds auth headers taken from the logged-in user held in CustomApplication
 * and prefixes the path with a fixed server base; post2 sends the url unchanged and with no
 * headers.
 */
package com.bririvan.yalebao.newui;

import android.content.Context;

import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.tools.SystemHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class UpNewUtils { // 请求数据接口

	/**
	 * Overwritten with the current user's token on every get call while a user is logged in;
	 * otherwise it keeps its last value.
	 */
	public static String accessToken = "";

	public static void post2(Context context, String url, Map<String, String> map,
			StringCallback stringCallback) { // Post2请求数据接口
		SystemHelper.isConnected(context);
		OkHttpUtils.post().url(url).tag(context).params(map).build().connTimeOut(20000)
				.execute(stringCallback);
	}

	public static void get(Context context, String url, Map<String, String> map,
			StringCallback stringCallback) {
		SystemHelper.isConnected(context);
		HashMap<String, String> header = new HashMap<String, String>();
		 // These endpoints get the no-login token, matched by exact string equality against the
		 // bare path; any other path starts with no Authorization header.
		 if (url.equals(AppConstants.WX_LOGIN)) {// 微信登陆
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_NEWWEXINLOGIN)) {
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_OLDUSERLOGIN)) {
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_REGISTER)) {
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_CONFIG)) {
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_AD_LIST)) {
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_FINDPASSWORD)) {// 找回密码
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_VERYPASSWORD)) {// 验证密码获取accessToken
			header.put("Authorization", "Bearer " + AppConstants.NO_LOGIN_TOKEN);
		}

		// When a user is logged in, this block runs after the chain above and replaces any
		// Authorization set there with the user's access token; it also sends accessToken and a
		// Session-Token of the form "memberId|sessionToken".
		if (CustomApplication.app.userBaseBean != null) {
			String memberId = CustomApplication.app.userBaseBean.memberid + "";
			String sessionToken = CustomApplication.app.userBaseBean.getSessionToken();
			accessToken = CustomApplication.app.userBaseBean.getAccessToken();
			header.put("accessToken", "" + accessToken);
			header.put("Session-Token", memberId + "|" + sessionToken);
			header.put("Authorization", "Bearer " + accessToken);
		}
		// The url argument is a path appended to the fixed base, so "/x" becomes ".../Api/x"; the
		// header checks above compare the bare path, not this full address.
		String URLS = "http://203.0.113.10:5588/Api"+url;
		// 请求数据接口
		OkHttpUtils.get().headers(header).params(map).url(URLS).tag(context).build()
				.connTimeOut(20000).execute(stringCallback);
	}

}
