/*
 * Parses a blacklist reply. The status number goes to the inherited status field, and fastjson
 * maps the "blackLists" array into a list of User objects.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.User;

import java.util.List;

import org.json.JSONObject;

public class BlackListResponse extends APIResponse {

	private List<User> data;

	public BlackListResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status"))
			status = obj.getInt("status");

		// If the key is missing, data stays null, so callers of getData must handle null as well
		// as an empty list.
		if (obj.has("blackLists")) {

			data = JSONArray.parseArray(obj.get("blackLists").toString(),
					User.class);
		}
	}

	public List<User> getData() {
		return data;
	}
}
