/*
 * Reports whether a network is connected and of which type, both through one shared lookup of the
 * active NetworkInfo. getServer copies the host from string resources into the static AppConstants
 * addresses, which UiUtil.loadAndSetPhoto later reads.
 */
package com.bririvan.yalebao.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bririvan.yalebao.http.AppConstants;
import com.daili.cqssc.R;

/**
 * 网络状态与服务器地址
 */
public class SystemHelper {

	/**
	 * 网络是否已连接
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*），无可用网络时为-1
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/**
	 * Returns null when the connectivity service is unavailable, so both callers treat that the
	 * same as having no network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 获取服务器：地址取自设置 server_host
	 */
	public static void getServer(Context context) {
		String host = context.getString(R.string.server_host).trim();
		AppConstants.IP = host;
		AppConstants.IMIP = host;
		// BASE_URL puts a ':' between base and port, while BASEPORT_IMG is appended exactly as it
		// is.
		AppConstants.BASEIP = AppConstants.BASEXIEYI + host;
		AppConstants.BASE_URL = AppConstants.BASEIP + ":" + AppConstants.BASEPORT + "/Api";
		AppConstants.BASE_URL_IMG = AppConstants.BASEIP + AppConstants.BASEPORT_IMG;
	}
}
