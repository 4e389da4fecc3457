/*
 * Parses a reply whose trends array is turned, through fastjson, into a list of OfficialRelease
 * beans stored alongside the status.
 */
package com.brirenia.itennis.api.response.find;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.List;

import org.json.JSONObject;

public class HotSearchCourtResponse extends APIResponse {

	private List<OfficialRelease> data;

	public HotSearchCourtResponse(String response) throws Exception {
		super();

		JSONObject obj = new JSONObject(response);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("trends")) {

			// The org.json value is rendered back to text so that fastjson can parse it. Without a
			// trends key, data stays null.
			data = JSONArray.parseArray(obj.get("trends").toString(),
					OfficialRelease.class);

		}

	}

	public List<OfficialRelease> getData() {
		return data;

	}
}
