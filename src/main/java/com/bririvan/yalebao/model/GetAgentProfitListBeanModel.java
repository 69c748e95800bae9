/*
 * One profit row holding a date range, a month, a price and profits, all as strings.
 */
package com.bririvan.yalebao.model;

public class GetAgentProfitListBeanModel {

	/**
	 * Both dates are plain strings, so any range check must parse them first.
	 */
	public String start_date;
	public String end_date;
	public String month;
	public String price;
	public String profits;

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getMonth() {
		return month;
	}

	public String getPrice() {
		return price;
	}

	public String getProfits() {
		return profits;
	}

}
