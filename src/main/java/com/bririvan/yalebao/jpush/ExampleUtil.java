/*
 * Exposes the connectivity check that push handling uses by passing the context straight to
 * SystemHelper.isConnected and returning its answer unchanged.
 */
package com.bririvan.yalebao.jpush;

import android.content.Context;

import com.bririvan.yalebao.tools.SystemHelper;

/**
 * 推送用到的网络判断，同 SystemHelper.isConnected
 */
public class ExampleUtil {

	public static boolean isConnected(Context context) {
		return SystemHelper.isConnected(context);
	}
}
