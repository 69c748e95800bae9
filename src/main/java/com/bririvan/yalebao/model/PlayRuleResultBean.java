/*
 * Reply with a flag, message, description and a list of PlayRuleListBaseBean groups, forming two
 * levels: groups, then name and odds pairs.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class PlayRuleResultBean {

	public int flag;
	public String msg;
	public String description;
	/**
	 * Null until assigned; each group's data list needs its own check.
	 */
	public ArrayList<PlayRuleListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<PlayRuleListBaseBean> getResult() {
		return result;
	}

}
