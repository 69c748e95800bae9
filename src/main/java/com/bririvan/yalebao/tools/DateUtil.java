/*
 * Converts between seconds, milliseconds, Date and pattern strings with SimpleDateFormat in the
 * default locale and time zone; a parse failure becomes null, 0 or an empty string depending on
 * the method.
 */
package com.bririvan.yalebao.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间与日期的转换
 */
public class DateUtil {

	/**
	 * 当前时间（秒）
	 */
	public static long getNowTime() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 秒数转为pattern格式的时间
	 */
	public static String intToString(int seconds, String pattern) {
		// The 1000L literal widens to long before multiplying. Example: 3,000,000 seconds times
		// 1000 is 3,000,000,000, which is past the int maximum.
		return getTimeStrFromLong(seconds * 1000L, pattern);
	}

	/**
	 * 毫秒数转为pattern格式的时间
	 */
	public static String getTimeStrFromLong(long millis, String pattern) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * pattern格式的时间转为Date，格式不符时为null
	 */
	public static Date getDateFromTimeString(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * pattern格式的时间转为秒数，格式不符时为0
	 */
	public static int getTime(String time, String pattern) {
		Date date = getDateFromTimeString(time, pattern);
		// Since 0 is also the epoch, a parse failure cannot be told apart from 1970-01-01 00:00:00
		// UTC.
		return date == null ? 0 : (int) (date.getTime() / 1000);
	}

	/**
	 * 时间从inPattern格式转为outPattern格式，格式不符时为空串
	 */
	public static String StringToDate(String time, String inPattern, String outPattern) {
		Date date = getDateFromTimeString(time, inPattern);
		return date == null ? "" : new SimpleDateFormat(outPattern).format(date);
	}

	/**
	 * 倒计时的秒数显示为 分:秒，满一小时为 时:分:秒
	 */
	public static String getStringfromInt(int seconds) {
		// Negative values count as 0. Examples: 75 gives "01:15" and 3725 gives "01:02:05".
		int s = Math.max(seconds, 0);
		if (s >= 3600) {
			return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/**
	 * days天之前的时间
	 */
	public static Date getDateBefore(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Subtracts whole calendar days and keeps the clock time, e.g. 10 Jun 14:30 minus 5 days
		// gives 5 Jun 14:30.
		calendar.add(Calendar.DATE, -days);
		return calendar.getTime();
	}

	/**
	 * date是否在[start, end]之内
	 */
	public static boolean isInDate(Date date, Date start, Date end) {
		// Both ends are inclusive: a date equal to start or to end counts as inside.
		return !date.before(start) && !date.after(end);
	}
}
