/*
 * Reply with a flag, an enabled string, a title and a list of GiftModel entries.
 */
package com.bririvan.yalebao.model;

import java.util.List;

public class GiftMoreModel {

	public int flag;
	/**
	 * A String, not a boolean, so callers compare text.
	 */
	public String enabled;
	public String title;
	/**
	 * Declared as List; null until assigned.
	 */
	public List<GiftModel> gifts;

	public int getFlag() {
		return flag;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getTitle() {
		return title;
	}

	public List<GiftModel> getGifts() {
		return gifts;
	}

}
