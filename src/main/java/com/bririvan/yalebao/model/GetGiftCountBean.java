/*
 * Reply holding a flag, an int count and a title.
 */
package com.bririvan.yalebao.model;

public class GetGiftCountBean {

	public int flag;
	/**
	 * 0 when unassigned, which cannot be told apart from a real zero.
	 */
	public int count;
	public String title;

	public int getFlag() {
		return flag;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

}
