/*
 * Reads the status code, then maps the whole reply text, not a nested object, into one
 * TennisDetail.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.TennisDetail;

import org.json.JSONObject;

public class TennisDetailResponse extends APIResponse {

	private TennisDetail tennisDetil = new TennisDetail();

	public TennisDetailResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		// This replaces the TennisDetail from the field initializer, so getTennisDetil returns
		// whatever changeGsonToBean gives for the full reply.
		tennisDetil = GsonTools.changeGsonToBean(result, TennisDetail.class);

	}

	public TennisDetail getTennisDetil() {
		return tennisDetil;
	}

}
