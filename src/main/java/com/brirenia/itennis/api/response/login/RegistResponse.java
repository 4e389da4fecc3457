/*
 * Reads the registration reply's status and the new user id from JSON.
 */
package com.brirenia.itennis.api.response.login;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * Registration reply: "id" is the new account's user id, which the password step sends back.
 */
public class RegistResponse extends APIResponse {

	private long id;

	/**
	 * Throws on malformed JSON or on a non-numeric "id" or "status", so the caller gets either a
	 * parsed reply or an exception.
	 */
	public RegistResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// Without "id" the value stays 0.
		if (obj.has("id")) {
			id = obj.getLong("id");
		}
	}

	public long getId() {
		return id;
	}

}
