/*
 * Wraps a flag and a list of NobibiBaseModel entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class NobibiListBean {

	public int flag;
	/**
	 * Null until assigned.
	 */
	public ArrayList<NobibiBaseModel> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<NobibiBaseModel> getResult() {
		return result;
	}

}
