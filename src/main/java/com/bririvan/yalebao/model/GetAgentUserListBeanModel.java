/*
 * One user row with names, an int depth and a lossmoney string.
 */
package com.bririvan.yalebao.model;

public class GetAgentUserListBeanModel {

	public String user_name;
	public String nick_name;
	/**
	 * The only numeric field; it is 0 when unassigned.
	 */
	public int depth;
	public String lossmoney;

	public String getUser_name() {
		return user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getDepth() {
		return depth;
	}

	public String getLossmoney() {
		return lossmoney;
	}

}
