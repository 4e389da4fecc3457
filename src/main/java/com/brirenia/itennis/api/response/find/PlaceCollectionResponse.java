/*
 * Parses the reply to collecting a place. The status field is the only value kept, and it stays 0
 * if absent.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class PlaceCollectionResponse extends APIResponse {

	public PlaceCollectionResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
