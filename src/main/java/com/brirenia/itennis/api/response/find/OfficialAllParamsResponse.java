/*
 * Parses a reply whose user array holds OfficialPar entries. Each element's JSON text is mapped
 * through GsonTools, and the results are collected in the list that getDatas returns.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialPar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialAllParamsResponse extends APIResponse {
	private List<OfficialPar> datas;

	public OfficialAllParamsResponse(String response) throws Exception {
		super();

		JSONObject obj = new JSONObject(response);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// The list is created before the key check, so getDatas returns an empty list rather than
		// null when user is absent or empty.
		datas = new ArrayList<OfficialPar>();

		if (obj.has("user")) {

			// getJSONArray throws if user is present but is not an array, and that failure ends
			// the whole constructor.
			JSONArray array = obj.getJSONArray("user");

			datas = new ArrayList<OfficialPar>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					OfficialPar data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), OfficialPar.class);

					datas.add(data);

				}

			}

		}

	}

	public List<OfficialPar> getDatas() {
		return datas;

	}
}
