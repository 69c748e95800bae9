/*
 * Describes one payment option and implements Serializable so it can be passed whole between
 * screens.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

public class PayTypeBean implements Serializable {

	/**
	 * Kept as a String, not a boolean, so callers compare text.
	 */
	public String isSdkEffective;
	public String kfPartnerID;
	/**
	 * Both payment limits are strings; a range check must parse them, and null limits need
	 * guarding.
	 */
	public String max_paymoney;
	public String min_paymoney;
	/**
	 * resolveType and type are ints, 0 when unassigned, the same as a real option 0.
	 */
	public int resolveType;
	public String title;
	public int type;

	public String getIsSdkEffective() {
		return isSdkEffective;
	}

	public String getKfPartnerID() {
		return kfPartnerID;
	}

	public String getMax_paymoney() {
		return max_paymoney;
	}

	public String getMin_paymoney() {
		return min_paymoney;
	}

	public int getResolveType() {
		return resolveType;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

}
