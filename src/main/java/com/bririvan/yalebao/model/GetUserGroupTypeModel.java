/*
 * Reply holding a flag, a message and an int grouptype.
 */
package com.bririvan.yalebao.model;

public class GetUserGroupTypeModel {

	public int flag;
	public String msg;
	/**
	 * 0 when unassigned, same as a real type 0.
	 */
	public int grouptype;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getGrouptype() {
		return grouptype;
	}

}
