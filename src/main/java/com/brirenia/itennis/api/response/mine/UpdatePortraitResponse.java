/*
 * Parses the upload reply text into the inherited status plus one optional string.
 */
package com.brirenia.itennis.api.response.mine;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * Head photo upload reply: the status and the stored photo's path.
 */
public class UpdatePortraitResponse extends APIResponse {

	private String headPhoto;

	public UpdatePortraitResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		// optString with a null fallback leaves headPhoto null when the key is missing, where
		// getString would throw.
		headPhoto = obj.optString("headPhoto", null);
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

}
