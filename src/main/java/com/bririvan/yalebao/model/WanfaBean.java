/*
 * Holds a response's flag code and a list of WanfaBaseBean results, each exposed by a getter.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class WanfaBean {

	public int flag;
	public ArrayList<WanfaBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<WanfaBaseBean> getResult() {
		return result;
	}

}
