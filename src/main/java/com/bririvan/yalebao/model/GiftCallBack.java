/*
 * Reply carrying only an int flag.
 */
package com.bririvan.yalebao.model;

public class GiftCallBack {

	public int flag;

	public int getFlag() {
		return flag;
	}

}
