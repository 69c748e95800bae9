/*
 * Reply with a flag, a description and a list of PlayroomRuleinfoBaseBean pairs.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class PlayroomRuleinfoBean {

	public int flag;
	public String description;
	/**
	 * Null until assigned; this wrapper has no msg field.
	 */
	public ArrayList<PlayroomRuleinfoBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<PlayroomRuleinfoBaseBean> getResult() {
		return result;
	}

}
