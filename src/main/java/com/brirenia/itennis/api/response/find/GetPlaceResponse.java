/*
 * Builds a list of Place beans from the "courts" array of the reply, one GsonTools binding per
 * element in array order, and reads status when the key exists.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Place;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of courts, bound from the "courts" array.
 */
public class GetPlaceResponse extends APIResponse {

	private List<Place> datas;

	public GetPlaceResponse(String result) throws Exception {
		super();

		// Malformed JSON, a non-numeric status or a non-array "courts" value all throw from here
		// on, so callers must handle the checked Exception.
		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "courts" is absent and is empty when the array is empty.
		if (obj.has("courts")) {

			JSONArray array = obj.getJSONArray("courts");

			datas = new ArrayList<Place>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					Place data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Place.class);

					datas.add(data);

				}

			}

		}

	}

	public List<Place> getDatas() {
		return datas;
	}

}
