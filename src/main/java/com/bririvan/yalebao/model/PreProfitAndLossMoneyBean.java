/*
 * Reply with a flag, a double bonus and an issue string.
 */
package com.bririvan.yalebao.model;

public class PreProfitAndLossMoneyBean {

	public int flag;
	/**
	 * 0.0 when unassigned.
	 */
	public double bonus;
	public String issue;

	public int getFlag() {
		return flag;
	}

	public double getBonus() {
		return bonus;
	}

	public String getIssue() {
		return issue;
	}

}
