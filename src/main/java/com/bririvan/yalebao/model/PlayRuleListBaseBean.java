/*
 * Groups a playname with a list of PlayRuleBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class PlayRuleListBaseBean {

	public String playname;
	/**
	 * Null until assigned.
	 */
	public ArrayList<PlayRuleBaseBean> data;

	public String getPlayname() {
		return playname;
	}

	public ArrayList<PlayRuleBaseBean> getData() {
		return data;
	}

}
