/*
 * Decides whether a tap follows another within one second, using one static timestamp for all
 * callers.
 */
package com.bririvan.yalebao.tools;

/**
 * 防止快速点击
 */
public class NoDoubleClickUtils {

	private static final long INTERVAL = 1000;
	private static long lastClickTime;

	/**
	 * 距上次点击不到1秒时为true
	 */
	public static synchronized boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		boolean isDouble = now - lastClickTime < INTERVAL;
		// The timestamp updates even for rejected taps, so steady fast tapping keeps being
		// rejected.
		lastClickTime = now;
		return isDouble;
	}
}
