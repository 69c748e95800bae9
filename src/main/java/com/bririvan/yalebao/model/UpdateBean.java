/*
 * Reply with a flag, a version string and a url string.
 */
package com.bririvan.yalebao.model;

public class UpdateBean {

	/**
	 * A String here, unlike the int flag in every other model, so callers compare text.
	 */
	public String flag;
	public String android_version;
	public String android_url;

	public String getFlag() {
		return flag;
	}

	public String getAndroid_version() {
		return android_version;
	}

	public String getAndroid_url() {
		return android_url;
	}

}
