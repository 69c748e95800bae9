/*
 * One child user row with a user name, a nickname and lossmoney, all strings.
 */
package com.bririvan.yalebao.model;

public class GetchildUserListBeanModel {

	public String user_name;
	public String nick_name;
	/**
	 * Text; parse before any arithmetic.
	 */
	public String lossmoney;

	public String getUser_name() {
		return user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getLossmoney() {
		return lossmoney;
	}

}
