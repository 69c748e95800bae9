/*
 * Holds one entry's drawmonery, add_time and status, all kept as strings and returned by plain
 * getters.
 */
package com.bririvan.yalebao.model;

public class WithdrawResultBaseBean {

	public String drawmonery;
	public String add_time;
	public String status;

	public String getDrawmonery() {
		return drawmonery;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getStatus() {
		return status;
	}

}
