/*
 * Wraps a flag and a list of HuiShuiStatusBean entries, and is Serializable as a whole.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;
import java.util.List;

public class HuiShuiListBean implements Serializable {

	public int flag;
	/**
	 * Declared as List, so serializing this object only succeeds when the list assigned is itself
	 * serializable.
	 */
	public List<HuiShuiStatusBean> result;

	public int getFlag() {
		return flag;
	}

	public List<HuiShuiStatusBean> getResult() {
		return result;
	}

}
