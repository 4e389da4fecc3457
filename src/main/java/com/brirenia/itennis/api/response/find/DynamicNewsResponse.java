/*
 * Parses a reply carrying two lists: topic entries under Trends and timeline posts under
 * timeLines. Each array element's JSON text is mapped through GsonTools to a Trend or Dynamic
 * bean. Both lists are created up front, so the getters return an empty list, not null, when a key
 * is absent or its array is empty.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Dynamic;
import com.brirenia.itennis.bean.Trend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态消息和话题动态消息列表
 * 
 */

public class DynamicNewsResponse extends APIResponse {

	private ArrayList<Dynamic> dynamics;
	private ArrayList<Trend> trends;

	public DynamicNewsResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		dynamics = new ArrayList<Dynamic>();
		trends = new ArrayList<Trend>();

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// The key is matched case-sensitively, so a field named trends in lowercase would leave
		// this list empty.
		if (obj.has("Trends")) {

			JSONArray array = obj.getJSONArray("Trends");

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					Trend trend = GsonTools.changeGsonToBean(
							array.get(i).toString(), Trend.class);

					trends.add(trend);

				}

			}

		}

		if (obj.has("timeLines")) {

			JSONArray array = obj.getJSONArray("timeLines");

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					Dynamic dynamic = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Dynamic.class);

					dynamics.add(dynamic);

				}

			}

		}

	}

	public ArrayList<Dynamic> getDynamics() {
		return dynamics;
	}

	public ArrayList<Trend> getTrends() {
		return trends;
	}

}
