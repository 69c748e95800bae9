/*
 * One entry with days, lossmoney and rate, all strings.
 */
package com.bririvan.yalebao.model;

public class ReturnwaterResultBaseBean {

	public String days;
	public String lossmoney;
	public String rate;

	public String getDays() {
		return days;
	}

	public String getLossmoney() {
		return lossmoney;
	}

	public String getRate() {
		return rate;
	}

}
