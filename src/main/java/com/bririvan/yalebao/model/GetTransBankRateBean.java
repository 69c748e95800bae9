/*
 * Reply with a flag, message, title and two rates kept as strings.
 */
package com.bririvan.yalebao.model;

public class GetTransBankRateBean {

	public int flag;
	public String msg;
	public String title;
	/**
	 * first_rate and rate are separate strings; parse both before any arithmetic.
	 */
	public String first_rate;
	public String rate;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getFirst_rate() {
		return first_rate;
	}

	public String getRate() {
		return rate;
	}

}
