/*
 * Reads the login reply's status code and, when present, the nested user object mapped into a
 * User.
 */
package com.brirenia.itennis.api.response.login;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.User;

import org.json.JSONObject;

public class LoginResponse extends APIResponse {

	private User user;

	public LoginResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		// Only the user sub-object is handed to GsonTools; without that key getUser returns null.
		if (obj.has("user")) {
			user = GsonTools.changeGsonToBean(obj.get("user").toString(),
					User.class);
		}
	}

	public User getUser() {
		return user;
	}

}
