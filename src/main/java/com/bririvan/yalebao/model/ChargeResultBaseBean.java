/*
 * One charge entry whose amount, time and status are all strings.
 */
package com.bririvan.yalebao.model;

public class ChargeResultBaseBean {

	public String amount;
	public String add_time;
	/**
	 * Status is text rather than an int, so comparisons must be on strings.
	 */
	public String status;

	public String getAmount() {
		return amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getStatus() {
		return status;
	}

}
