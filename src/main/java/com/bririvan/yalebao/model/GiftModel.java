/*
 * Describes one gift with a string id and int level and type, and implements Serializable so it
 * can travel inside a serialized list.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

public class GiftModel implements Serializable {

	public String giftid;
	public int level;
	/**
	 * level and type are both 0 when unassigned.
	 */
	public int type;

	public String getGiftid() {
		return giftid;
	}

	public int getLevel() {
		return level;
	}

	public int getType() {
		return type;
	}

}
