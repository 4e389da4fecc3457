/*
 * Reads status if present and binds each "districts" element to an Area through GsonTools, keeping
 * array order, and getDatas returns that list.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Area;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Districts of a city, bound from the "districts" array.
 */
public class FindCityAreaResponse extends APIResponse {

	private List<Area> datas;

	public FindCityAreaResponse(String result) throws Exception {
		super();

		// Bad JSON text throws here, and the caller gets no response object.
		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "districts" is absent and is empty when the array is empty.
		if (obj.has("districts")) {

			JSONArray array = obj.getJSONArray("districts");

			datas = new ArrayList<Area>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					// One Area per element, bound from that element's own JSON text.
					Area data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Area.class);

					datas.add(data);

				}

			}

		}

	}

	public List<Area> getDatas() {
		return datas;
	}

}
