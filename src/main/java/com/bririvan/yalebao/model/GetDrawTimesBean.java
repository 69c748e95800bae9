/*
 * Reply with a flag, message and three counters or rates kept as strings.
 */
package com.bririvan.yalebao.model;

public class GetDrawTimesBean {

	public int flag;
	public String msg;
	/**
	 * lefttimes and totaltimes arrive as text, so comparing them, such as "2" against "10", needs
	 * parsing to avoid string ordering.
	 */
	public String lefttimes;
	public String totaltimes;
	public String rate;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getLefttimes() {
		return lefttimes;
	}

	public String getTotaltimes() {
		return totaltimes;
	}

	public String getRate() {
		return rate;
	}

}
