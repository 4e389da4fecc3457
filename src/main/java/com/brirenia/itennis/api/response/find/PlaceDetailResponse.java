/*
 * Parses a place's detail reply, mapping the nested court object through GsonTools into the
 * PlaceDetail that getData returns.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.PlaceDetail;

import org.json.JSONObject;

public class PlaceDetailResponse extends APIResponse {

	private PlaceDetail data;

	public PlaceDetailResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// Without a court key, data stays null, while the status can still be set from the reply.
		if (obj.has("court")) {

			data = GsonTools.changeGsonToBean(obj.get("court").toString(),
					PlaceDetail.class);

		}

	}

	public PlaceDetail getData() {
		return data;
	}

}
