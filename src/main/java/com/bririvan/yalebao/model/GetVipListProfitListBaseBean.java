/*
 * One profit entry holding a nickname, a profits string and a time string.
 */
package com.bririvan.yalebao.model;

public class GetVipListProfitListBaseBean {

	public String nick_name;
	/**
	 * Text rather than a number; parse before summing.
	 */
	public String profits;
	public String add_time;

	public String getNick_name() {
		return nick_name;
	}

	public String getProfits() {
		return profits;
	}

	public String getAdd_time() {
		return add_time;
	}

}
