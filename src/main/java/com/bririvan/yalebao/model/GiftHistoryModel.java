/*
 * One history entry with a time string, an int level and a value string.
 */
package com.bririvan.yalebao.model;

public class GiftHistoryModel {

	public String add_time;
	/**
	 * 0 when unassigned.
	 */
	public int level;
	public String value;

	public String getAdd_time() {
		return add_time;
	}

	public int getLevel() {
		return level;
	}

	public String getValue() {
		return value;
	}

}
