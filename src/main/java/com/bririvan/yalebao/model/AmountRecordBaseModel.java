/*
 * Describes one amount record as four strings, so the value and time stay text until a caller
 * parses them.
 */
package com.bririvan.yalebao.model;

public class AmountRecordBaseModel {

	public String add_time;
	/**
	 * Held as a String, so arithmetic needs parsing first; it is null when unassigned.
	 */
	public String value;
	public String remark;
	public String type;

	public String getAdd_time() {
		return add_time;
	}

	public String getValue() {
		return value;
	}

	public String getRemark() {
		return remark;
	}

	public String getType() {
		return type;
	}

}
