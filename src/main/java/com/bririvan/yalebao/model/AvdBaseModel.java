/*
 * Describes one display item with an id, text, two URLs and two sort numbers; only the id can be
 * changed through a setter.
 */
package com.bririvan.yalebao.model;

public class AvdBaseModel {

	public int id;
	public String description;
	public String img_url;
	public String link_url;
	/**
	 * sort_id and sort_index are separate ints, both 0 when unassigned.
	 */
	public int sort_id;
	public int sort_index;

	public int getId() {
		return id;
	}

	/**
	 * The only setter in the class; every other field can still be written directly because all
	 * are public.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public int getSort_id() {
		return sort_id;
	}

	public int getSort_index() {
		return sort_index;
	}

}
