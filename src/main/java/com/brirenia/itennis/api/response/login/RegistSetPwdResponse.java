/*
 * Reads the set-password reply's status and log-in name from JSON.
 */
package com.brirenia.itennis.api.response.login;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * Reply to setting the password of a new account: "userName" is the name to log in with.
 */
public class RegistSetPwdResponse extends APIResponse {

	private String userName;

	/**
	 * Throws on malformed JSON or a non-numeric "status", so the caller sees either a parsed reply
	 * or an exception.
	 */
	public RegistSetPwdResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// userName stays null when the key is absent.
		if (obj.has("userName")) {
			userName = obj.getString("userName");
		}
	}

	public String getUserName() {
		return userName;
	}

}
