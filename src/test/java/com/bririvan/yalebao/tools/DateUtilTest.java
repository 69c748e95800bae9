/*
 * Exercises DateUtil's conversions between text, seconds and milliseconds, its countdown
 * formatting, and its inclusive date-window check. Most checks feed one method's output into
 * another and compare the two, using the full pattern throughout so parsing and formatting must
 * agree.
 */
package com.bririvan.yalebao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class DateUtilTest {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	@Test
	public void chatSendTimeSecondsRoundTripThroughTheChatPatterns() {
		// The value must fit in an int to pass parseInt, so getNowTime counts seconds, not
		// milliseconds.
		int sendtime = Integer.parseInt("" + DateUtil.getNowTime());
		String text = DateUtil.intToString(sendtime, FULL);
		// Parsing keeps second precision, so the parsed milliseconds divided by 1000 give back the
		// original seconds.
		assertEquals(sendtime, DateUtil.getDateFromTimeString(text, FULL).getTime() / 1000);
		// The minute pattern is 16 characters long, so its text must equal the full text with the
		// seconds cut off.
		assertEquals(text.substring(0, 16), DateUtil.intToString(sendtime, "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void openTimeIsCutToTheClockAndBadTextGivesNothing() {
		assertEquals("21:05:30", DateUtil.StringToDate("2024-03-01 21:05:30", FULL, "HH:mm:ss"));
		// Text too short for the source pattern gives an empty string instead of throwing, and
		// empty text parses to null.
		assertEquals("", DateUtil.StringToDate("21:05", FULL, "HH:mm:ss"));
		assertNull(DateUtil.getDateFromTimeString("", FULL));
	}

	@Test
	public void countdownShowsMinutesAndSecondsThenHours() {
		// 65 seconds shows as 1 min 5 s, zero and negative values show 00:00, and 3725 seconds (1
		// h 2 min 5 s) gains an hours field.
		assertEquals("01:05", DateUtil.getStringfromInt(65));
		assertEquals("00:00", DateUtil.getStringfromInt(0));
		assertEquals("00:00", DateUtil.getStringfromInt(-3));
		assertEquals("01:02:05", DateUtil.getStringfromInt(3725));
	}

	@Test
	public void saleWindowIncludesBothEnds() {
		Date begin = DateUtil.getDateFromTimeString("2024-03-01 09:00:00", FULL);
		Date end = DateUtil.getDateFromTimeString("2024-03-01 23:55:00", FULL);
		// Both bounds count as inside; one second past either end is outside.
		assertTrue(DateUtil.isInDate(begin, begin, end));
		assertTrue(DateUtil.isInDate(end, begin, end));
		assertFalse(DateUtil.isInDate(DateUtil.getDateFromTimeString("2024-03-01 23:55:01", FULL), begin, end));
		assertFalse(DateUtil.isInDate(DateUtil.getDateFromTimeString("2024-03-01 08:59:59", FULL), begin, end));
	}

	@Test
	public void announcementIsNewForFiveDays() {
		Date now = DateUtil.getDateFromTimeString("2024-03-06 12:00:00", FULL);
		// Going back five days keeps the clock time, so the window runs from noon five days
		// earlier to noon now.
		Date start = DateUtil.getDateBefore(now, 5);
		assertEquals("2024-03-01 12:00:00", DateUtil.getTimeStrFromLong(start.getTime(), FULL));
		assertTrue(DateUtil.isInDate(DateUtil.getDateFromTimeString("2024-03-02 00:00:00", FULL), start, now));
		assertFalse(DateUtil.isInDate(DateUtil.getDateFromTimeString("2024-02-29 23:00:00", FULL), start, now));
	}

	@Test
	public void recordQueryDatesCompareInOrder() {
		// getTime turns date text into a comparable number: a later day compares greater, and the
		// same text gives equal values.
		assertTrue(DateUtil.getTime("2024-03-02", "yyyy-MM-dd") > DateUtil.getTime("2024-03-01", "yyyy-MM-dd"));
		assertEquals(DateUtil.getTime("2024-03-01", "yyyy-MM-dd"), DateUtil.getTime("2024-03-01", "yyyy-MM-dd"));
	}
}
