/*
 * Reply holding a flag and a paypass string.
 */
package com.bririvan.yalebao.model;

public class IsSetPayPasswordBean {

	public int flag;
	public String paypass;

	public int getFlag() {
		return flag;
	}

	public String getPaypass() {
		return paypass;
	}

}
