/*
 * Reads status, then hands the entire reply text to GsonTools, not a sub-object.
 * BusinessCooperationData is therefore filled from the reply's top-level keys.
 */
package com.brirenia.itennis.api.response.mydynamic;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.BusinessCooperationData;

import org.json.JSONObject;

public class addFousResponse extends APIResponse {
	
	private BusinessCooperationData data;
	
	public addFousResponse(String result) throws Exception {
		
		JSONObject  object = new JSONObject(result);
		if(object.has("status"))
			
			status = object.getInt("status");
		
		// This runs whether or not "status" was present, and only after the org.json parse has
		// accepted the text.
		data = GsonTools.changeGsonToBean(result, BusinessCooperationData.class);
	}

	public BusinessCooperationData getData() {
		return data;
	}

	
}
