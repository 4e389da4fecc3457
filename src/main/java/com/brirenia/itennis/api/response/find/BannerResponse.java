/*
 * Parses the reply as JSON, sets status when the key exists, and binds every "banners" element to
 * a Banner through GsonTools in array order.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banners of one screen type, bound from the "banners" array.
 */
public class BannerResponse extends APIResponse {

	private List<Banner> datas;

	public BannerResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "banners" is absent and is empty when the array is empty.
		if (obj.has("banners")) {

			// Throws when "banners" holds anything other than an array, which fails the
			// constructor.
			JSONArray array = obj.getJSONArray("banners");

			datas = new ArrayList<Banner>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					// Each element goes through toString and back into a bean, one call per
					// element.
					Banner data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Banner.class);

					datas.add(data);

				}

			}

		}

	}

	public List<Banner> getDatas() {
		return datas;
	}

}
