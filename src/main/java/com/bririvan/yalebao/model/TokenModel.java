/*
 * Holds a single access_token string.
 */
package com.bririvan.yalebao.model;

public class TokenModel {

	public String access_token;

	public String getAccess_token() {
		return access_token;
	}

}
