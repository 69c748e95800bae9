/*
 * One rate band with start_money, end_money and rate, all strings.
 */
package com.bririvan.yalebao.model;

public class GetWaterRateListBaseBean {

	/**
	 * Both band limits are strings, so range lookups must parse them.
	 */
	public String start_money;
	public String end_money;
	public String rate;

	public String getStart_money() {
		return start_money;
	}

	public String getEnd_money() {
		return end_money;
	}

	public String getRate() {
		return rate;
	}

}
