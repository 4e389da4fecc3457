/*
 * Reads the status code and turns the trends array into a list of OfficialRelease objects with
 * fastjson, while org.json handles the outer object.
 */
package com.brirenia.itennis.api.response.find;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.List;

import org.json.JSONObject;

public class hotOfficialResponse extends APIResponse {

	private List<OfficialRelease> data;

	public hotOfficialResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// Without a trends key data stays null; the value is turned into text with toString
		// because fastjson's parseArray takes a String.
		if (obj.has("trends")) {
			data = JSONArray.parseArray(
					obj.get("trends").toString(),
					OfficialRelease.class);
		}
	}

	public List<OfficialRelease> getData() {
		return data;
	}



}
