/*
 * Works like the trends reply but reads the courts array, mapping each entry into an
 * OfficialRelease through fastjson's parseArray.
 */
package com.brirenia.itennis.api.response.find;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.List;

import org.json.JSONObject;

public class hotPlaceResponse extends APIResponse {

	private List<OfficialRelease> data;

	public hotPlaceResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// With no courts key, data stays null rather than empty, so callers of getData need a null
		// check.
		if (obj.has("courts")) {
			data = JSONArray.parseArray(
					obj.get("courts").toString(),
					OfficialRelease.class);
		}
	}

	public List<OfficialRelease> getData() {
		return data;
	}



}
