/*
 * One status entry with int level_type and rule_state and a level_name, and is Serializable.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

public class HuiShuiStatusBean implements Serializable {

	public int level_type;
	/**
	 * Both ints are 0 when unassigned, the same as a real 0.
	 */
	public int rule_state;
	public String level_name;

	public int getLevel_type() {
		return level_type;
	}

	public int getRule_state() {
		return rule_state;
	}

	public String getLevel_name() {
		return level_name;
	}

}
