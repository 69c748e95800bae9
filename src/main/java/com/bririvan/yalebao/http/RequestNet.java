/*
 * Builds and sends HTTP requests through OkHttpUtils and hands each response to the caller's
 * callback. get and post put AppConstants.BASE_URL in front of the path and pick headers from
 * CustomApplication.app.userBaseBean, using AppConstants.NO_LOGIN_TOKEN for listed pre-login
 * paths. postToken targets BASEIP:BASEPORT with Basic auth, and the remaining helpers take a full
 * URL. The static accessToken is shared state: it is loaded from preferences when the class first
 * initialises and overwritten by get and post whenever a user bean exists. post and the file,
 * image and download helpers send it. A call tagged with a Context can be stopped by passing that
 * same object to cancelTag.
 */
package com.bririvan.yalebao.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.jivesoftware.smack.util.Base64Encoder;

public class RequestNet {
	private static String memberId;
	private static String sessionToken;
	protected static final String TAG = "RequestNet";
	/**
	 * get adds this header only for a logged-in user, and postToken and post2 never send it.
	 */
	public static String accessToken = "";
	static {
		// CustomApplication.app and its preferencesUtil must exist before RequestNet is first
		// touched. When no token is stored, the value falls back to empty text.
		accessToken = CustomApplication.app.preferencesUtil.getValue(
				AppConstants.LOGIN_TOKEN, "");
	}
	/**
	 * Sends a GET to BASE_URL + url with params as query parameters. Headers are set in two
	 * passes: listed pre-login paths get the NO_LOGIN_TOKEN bearer, then a logged-in user's tokens
	 * replace Authorization and add accessToken and Session-Token. Any other path with no user
	 * goes out with no auth header at all.
	 */
	public static void get(Context context, String url,
			Map<String, String> params, StringCallback callback) {
		SystemHelper.isConnected(context);
		Map<String, String> headHeaders = new HashMap<String, String>();
		if (url.equals(AppConstants.WX_LOGIN)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_NEWWEXINLOGIN)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_OLDUSERLOGIN)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_REGISTER)) {// 注册所需token
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_CONFIG)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_AD_LIST)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_FINDPASSWORD)) {// 找回密码token
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		} else if (url.equals(AppConstants.URL_GET_VERYPASSWORD)) {
			headHeaders.put("Authorization", "Bearer "
					+ AppConstants.NO_LOGIN_TOKEN);
		}
		if (CustomApplication.app.userBaseBean != null) {
			// These locals shadow the static fields, so only accessToken is updated here; the
			// memberId and sessionToken that post reuses stay as they were.
			String memberId = CustomApplication.app.userBaseBean.memberid + "";
			String sessionToken = CustomApplication.app.userBaseBean.getSessionToken();
			accessToken = CustomApplication.app.userBaseBean.getAccessToken();
			LogUtils.i(TAG, "memberId:" + memberId);
			headHeaders.put("accessToken", accessToken + "");
			headHeaders.put("Session-Token", memberId + "|" + sessionToken);
			// This overwrites the NO_LOGIN_TOKEN bearer set above, so URL_GET_CONFIG called with a
			// user sends "Bearer " plus the user's own token.
			headHeaders.put("Authorization", "Bearer " + accessToken);
		} else {
			LogUtils.e(TAG, "CustomApplication.app.userBaseBean == null--get"
					+ url);
		}
		// Timeout in milliseconds: 20 s by default, and 5 s for the version check.
		int connTime = 20000;
		if (url.equals(AppConstants.URL_GET_GETAPPVERISON)) {
			connTime = 5000;
		}
		String realUrl = AppConstants.BASE_URL + url;
		OkHttpUtils.get().headers(headHeaders).params(params).url(realUrl)
				.tag(context).build().connTimeOut(connTime).execute(callback);
	}

	public static void post(Context context, String url,
			Map<String, String> params, StringCallback callback) {
		SystemHelper.isConnected(context);
		Map<String, String> headHeaders = new HashMap<String, String>();
		// Login, and with no user the pre-login calls that send a password, send the
		// NO_LOGIN_TOKEN bearer plus whatever accessToken is stored, and no Session-Token.
		if (url.equals(AppConstants.URL_LOGIN) || CustomApplication.app.userBaseBean == null
				&& (url.equals(AppConstants.URL_REGISTER) || url.equals(AppConstants.URL_GET_OLDUSERLOGIN)
						|| url.equals(AppConstants.URL_GET_FINDPASSWORD))) {
			String realUrl = AppConstants.BASE_URL + url;
			LogUtils.e(TAG, "url.equals(AppConstants.URL_LOGIN)---post");
			// accessToken is whatever the static holds at this moment: either the saved
			// LOGIN_TOKEN value or the last one copied from a user bean.
			OkHttpUtils
					.post()
					.addHeader("accessToken", accessToken + "")
					.addHeader("Authorization",
							"Bearer " + AppConstants.NO_LOGIN_TOKEN)
					.url(realUrl).tag(context).params(params).build()
					.connTimeOut(20000).execute(callback);
		} else {
			if (CustomApplication.app.userBaseBean != null) {
				memberId = CustomApplication.app.userBaseBean.getMemberid()
						+ "";
				sessionToken = CustomApplication.app.userBaseBean
						.getSessionToken();
				accessToken = CustomApplication.app.userBaseBean
						.getAccessToken();
				LogUtils.i(TAG, "memberId:" + memberId);
				headHeaders.put("accessToken", accessToken + "");
				headHeaders.put("Session-Token", memberId + "|" + sessionToken);
			} else {
				// With no user, the headers below still go out, built from the statics.
				// Session-Token then carries the values from the last post that had a user, or
				// "null|null" if none has run.
				LogUtils.e(TAG, "CustomApplication.app.userBaseBean1 == null--post");
			}
			String realUrl = AppConstants.BASE_URL + url;
			OkHttpUtils
					.post()
					.addHeader("Authorization", "Bearer " + accessToken)
					.addHeader("accessToken", accessToken + "")
					.addHeader("Session-Token", memberId + "|" + sessionToken)
					.url(realUrl).tag(context).params(params).build()
					.connTimeOut(20000).execute(callback);
		}
	}

	/**
	 * Posts params to BASEIP:BASEPORT + url instead of BASE_URL. The Basic Authorization header
	 * holds the Base64 of the client id and secret joined by a colon. No user headers are added
	 * and SystemHelper.isConnected is not called.
	 */
	public static void postToken(Context context, String url,
			Map<String, String> params, StringCallback callback) {
		String realUrl = AppConstants.BASEIP + ":" + AppConstants.BASEPORT
				+ url;
		// Basic auth credentials for the token endpoint
		String headStr = Base64Encoder.getInstance().encode(
				"YOUR_CLIENT_ID:YOUR_CLIENT_SECRET");
		OkHttpUtils.post().addHeader("Authorization", "Basic " + headStr)
				.url(realUrl).tag(context).params(params).build()
				.connTimeOut(20000).execute(callback);
	}

	/**
	 * Sends file through OkHttpUtils.postFile to the url exactly as given. Connect, read and write
	 * timeouts are all 20 s, whereas get and post set only the connect timeout.
	 */
	public static void postFile(Context context, String url, File file,
			Map<String, String> params, StringCallback callback) {
		SystemHelper.isConnected(context);
		OkHttpUtils.postFile().url(url).tag(context)
				.addHeader("accessToken", accessToken + "").file(file)
				.params(params).build().connTimeOut(20000).readTimeOut(20000)
				.writeTimeOut(20000).execute(callback);
	}

	public static void bindImageToView(String url, Context context,
			BitmapCallback bitmapCallback) {
		SystemHelper.isConnected(context);
		OkHttpUtils.get().url(url)
				.addHeader("accessToken", accessToken + "").tag(context)
				.build().connTimeOut(20000).readTimeOut(20000)
				.writeTimeOut(20000).execute(bitmapCallback);
	}

	/**
	 * Makes the same request as above, but the bitmap goes straight onto view. On error,
	 * UiUtil.showToast is called and the view keeps its old image.
	 */
	public static void bindImageToView(String url, Context context,
			final ImageButton view) {
		SystemHelper.isConnected(context);
		OkHttpUtils.get().url(url).addHeader("accessToken", accessToken + "")
				.tag(context).build().connTimeOut(20000).readTimeOut(20000)
				.writeTimeOut(20000).execute(new BitmapCallback() {
					@Override
					public void onError(Call call, Exception e) {
						UiUtil.showToast("访问失败");
					}

					@Override
					public void onResponse(Bitmap bitmap) {
						view.setImageBitmap(bitmap);
					}
				});

	}

	StringCallback stringCallBack = new StringCallback() {

		@Override
		public void onResponse(String response) {

		}

		@Override
		public void onError(Call call, Exception e) {

		}
	};

	/**
	 * Looks for filename inside the filepath directory, so "/sdcard/pic" and "a.jpg" give
	 * /sdcard/pic/a.jpg, and posts it as the multipart part "mFile". A missing file returns early
	 * without calling callback. The call has no tag, so cancelTag cannot stop it.
	 */
	public static void uploadFile(Context context, String url, String filepath,
			String filename, StringCallback callback) {
		File mFile = new File(filepath, filename);
		if (!mFile.exists()) {
			UiUtil.showToast("文件不存在，请修改文件路径");
			return;
		}
		SystemHelper.isConnected(context);
		OkHttpUtils.post().addFile("mFile", filename, mFile).url(url)
				.addHeader("accessToken", accessToken + "").build()
				.connTimeOut(20000).execute(callback);
	}

	public static void downLoadFile(Context context, String url,
			FileCallBack callback) {
		SystemHelper.isConnected(context);
		OkHttpUtils.get().addHeader("accessToken", accessToken + "")
				.url(url).build().connTimeOut(20000).readTimeOut(20000)
				.writeTimeOut(20000).execute(callback);
	}

	/**
	 * Works like uploadFile, but the part is named upLoadFileName and params go as extra form
	 * fields. SystemHelper.isConnected is not called first.
	 */
	public static void multiFileUpload(Context context, String url,
			String filepath, String filename, String upLoadFileName,
			Map<String, String> params, StringCallback callback) {
		File mFile = new File(filepath, filename);
		if (!mFile.exists()) {
			UiUtil.showToast("文件不存在，请修改文件路径");
			return;
		}
		OkHttpUtils.post().addFile(upLoadFileName, filename, mFile).url(url)
				.addHeader("accessToken", accessToken + "").params(params)
				.build().connTimeOut(20000).readTimeOut(20000)
				.writeTimeOut(20000).execute(callback);
	}

	/**
	 * 
	 * @param tag
	 *            取消标记
	 */
	public static void cancelTag(Object tag) {
		// Cancels the calls built with this tag; pass the same Context that was given to get,
		// post, postToken, postFile, post2 or bindImageToView.
		OkHttpUtils.getInstance().cancelTag(tag);
	}

	/**
	 * 
	 * @param url
	 *            接口
	 */
	public static void post2(Context context, String url,
			Map<String, String> params, StringCallback callback) {
		SystemHelper.isConnected(context);

		// Posts params to the full url with no auth headers and no BASE_URL prefix.
		OkHttpUtils.post().url(url).tag(context).params(params).build()
				.connTimeOut(20000).execute(callback);
	}
}
