/*
 * Gives the screen width and height in pixels by reading the activity's default display into new
 * metrics.
 */
package com.bririvan.yalebao.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class Utility {

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	/**
	 * 屏幕高度
	 */
	public static int getScreenWidthHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	/**
	 * Allocates a fresh DisplayMetrics on every call, so each size read queries the display again.
	 */
	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
