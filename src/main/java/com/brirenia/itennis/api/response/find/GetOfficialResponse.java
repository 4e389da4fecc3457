/*
 * Turns the reply into OfficialRelease beans: status is copied when present, and each "officials"
 * element is bound through GsonTools in the order the server sent it.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of official events, bound from the "officials" array.
 */
public class GetOfficialResponse extends APIResponse {

	private List<OfficialRelease> datas;

	public GetOfficialResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		// Without a "status" key, the inherited value is left as APIResponse set it.
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "officials" is absent and is empty when the array is empty.
		if (obj.has("officials")) {

			// A non-array "officials" value throws and ends the parse.
			JSONArray array = obj.getJSONArray("officials");

			datas = new ArrayList<OfficialRelease>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					OfficialRelease data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), OfficialRelease.class);

					datas.add(data);

				}

			}

		}

	}

	public List<OfficialRelease> getDatas() {
		return datas;
	}

}
