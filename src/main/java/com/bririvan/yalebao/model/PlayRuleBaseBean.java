/*
 * Holds one name and odds pair as strings.
 */
package com.bririvan.yalebao.model;

public class PlayRuleBaseBean {

	public String name;
	public String odds;

	public String getName() {
		return name;
	}

	public String getOdds() {
		return odds;
	}

}
