/*
 * Reply holding a flag with today's and total counts as ints.
 */
package com.bririvan.yalebao.model;

public class GetUserCountBean {

	public int flag;
	/**
	 * Both counts are 0 when unassigned.
	 */
	public int todaycount;
	public int totalcount;

	public int getFlag() {
		return flag;
	}

	public int getTodaycount() {
		return todaycount;
	}

	public int getTotalcount() {
		return totalcount;
	}

}
