/*
 * Builds GET requests for the app's server and hands each result to a Handler. send appends the
 * method name to AppConstants.BASE_URL, adds a query string from getUrlParams when parameters are
 * given, and queues a Volley StringRequest on the application's request queue. The response text
 * is put in the message Bundle under "data" and sent with the caller's msgWhat. When the body is
 * empty or the request fails, a fixed fallback JSON with flag 100 is sent in its place. The
 * headers carry the logged-in user's tokens when a user bean is set.
 */
package com.bririvan.yalebao.volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.http.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiClientVolley {
	private Map<String, String> map;
	private Context mContext;
	private Integer timeout = 20 * 1000;
	private String apiUrl = "";

	public ApiClientVolley(Context context) {
		mContext = context;
	}

	public ApiClientVolley(Context context, String url, Map<String, String> map) {
		if (url != null)
			apiUrl = url;
		this.map = map;
		mContext = context;
	}

	/**
	 * @category 接口的时候传递参数
	 * @param paraMap
	 *            传进来的参数。
	 */
	public String getUrlParams(Map<String, String> paraMap) {
		String urlParams = "";
		// A null or empty map gives an empty string; send never calls this method in that case.
		if (paraMap == null || paraMap.isEmpty())
			return urlParams;
		int i = 0;
		for (Map.Entry<String, String> entry : paraMap.entrySet()) {
			String value = entry.getValue();
			String encodeValueString = value;

			// Values with any character other than A-Z, a-z, 0-9, '.', '*', '_' or '-' are
			// URL-encoded; every key is appended as is. Example: a=1, b=中 gives a=1&b=%E4%B8%AD, in map
			// iteration order.
			Pattern p = Pattern.compile("[^A-Za-z0-9.*_\\-]");
			Matcher m = p.matcher(value);
			if (m.find()) {
				try {
					encodeValueString = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// The first entry gets no leading ampersand; i counts the entries written so far.
			if (i == 0) {
				urlParams = entry.getKey() + "=" + encodeValueString;
			} else {
				urlParams += "&" + entry.getKey() + "=" + encodeValueString;
			}
			i++;
		}
		return urlParams;
	}

	/**
	 * @category 请求接口的共有方法。
	 * @param handler
	 *            接收请求结果的handler
	 * @param tag
	 *            请求的标记
	 * @param msgWhat
	 *            请求结束后，发送一个消息，msg.what 是什么
	 * @param map
	 *            请求接口需要的参数
	 * @param method
	 *            请求接口约定好的方法名
	 */
	public boolean send(final Handler handler, String tag, int msgWhat,
			Map<String, String> map, Context paramContext, final String method) {
		// Always returns true; the request runs asynchronously, so failures arrive only as handler
		// messages.
		String url = "";
		if (map == null || map.isEmpty()) {
			url = AppConstants.BASE_URL + method;
		} else {
			String param = getUrlParams(map);

			url = AppConstants.BASE_URL + method + "?" + param;
		}
		getDotaByVolley(handler, tag, msgWhat, method, map, url);
		return true;
	}

	public void getDotaByVolley(final Handler handler, String tag,
			final int msgWhat, String method,
			final Map<String, String> paramMap, String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("TAG-data", response);
						if (response == null || response.equals("")) {
							response = "{\"msg\":\"请检查网络\",\"flag\":\"100\"}";
							Log.e("TAG-data:null", response);
						}
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("data", response);
						msg.setData(data); // Bundle存储，便于传输
						// Only successful responses carry the parameter map in obj; the error path
						// leaves obj null.
						msg.obj = paramMap; // 这里传递obj参数
						msg.what = msgWhat; // 这个标记很重要，切记，哪个请求数据需要用这个标记，调用的时候，就使用相应的标记，否则数据不正确。
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("VolleyError", "" + error);
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("data",
								"{\"msg\":\"请检查网络\",\"flag\":\"100\"}");
						msg.setData(data); // Bundle存储，便于传输
						// Uses the same what value as a success, so the handler can tell a failure
						// apart only by the fallback JSON's flag.
						msg.what = msgWhat;
						handler.sendMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// Without a user bean the request goes out with no extra headers; with a memberid
				// of 7 and a session token of abc, Session-Token becomes 7|abc.
				if (CustomApplication.app.userBaseBean != null) {
					String memberId = CustomApplication.app.userBaseBean.memberid
							+ "";
					String sessionToken = CustomApplication.app.userBaseBean
							.getSessionToken();
					String accessToken = CustomApplication.app.userBaseBean
							.getAccessToken();
					header.put("accessToken", accessToken + "");
					header.put("Session-Token", memberId + "|" + sessionToken);
					header.put("Authorization", "Bearer " + accessToken);
				}
				return header;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads getParams only for POST and PUT bodies, so for this GET request the
				// parameters travel in the URL built by send.
				return paramMap;
			}
		};
		// Each attempt gets a 50,000 ms timeout, and the backoff multiplier of 1.0 keeps that
		// timeout from growing.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(50000,
				0,
				1.0f) {
			@Override
			public int getCurrentRetryCount() {
				return 2;
			}
		};
		stringRequest.setRetryPolicy(retryPolicy);
		// The tag lets callers cancel this request through the request queue's cancelAll.
		stringRequest.setTag(tag);
		CustomApplication.getInstance().getRequestQueue().add(stringRequest);
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
}
