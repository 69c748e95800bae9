/*
 * Holds three bet limits as doubles, each 0.0 when unassigned.
 */
package com.bririvan.yalebao.model;

public class GetRoomRuleBaseBean {

	public double sumbet;
	public double singlebet;
	/**
	 * Kept as a double like the other two limits.
	 */
	public double minsinglebe;

	public double getSumbet() {
		return sumbet;
	}

	public double getSinglebet() {
		return singlebet;
	}

	public double getMinsinglebe() {
		return minsinglebe;
	}

}
