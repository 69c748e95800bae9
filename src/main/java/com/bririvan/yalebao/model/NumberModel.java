/*
 * Reply with a flag, a message, an int count and two doubles.
 */
package com.bririvan.yalebao.model;

public class NumberModel {

	public int flag;
	public String msg;
	public int reg_num;
	/**
	 * earn_total and earn_rate are doubles, 0.0 when unassigned, so no parsing is needed, unlike
	 * the string rates elsewhere.
	 */
	public double earn_total;
	public double earn_rate;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getReg_num() {
		return reg_num;
	}

	public double getEarn_total() {
		return earn_total;
	}

	public double getEarn_rate() {
		return earn_rate;
	}

}
