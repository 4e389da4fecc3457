/*
 * Reads the status code with org.json, then maps the entire reply text into a
 * BusinessCooperationData object.
 */
package com.brirenia.itennis.api.response.mine;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.BusinessCooperationData;

import org.json.JSONObject;

public class BusinessCooperationResponse extends APIResponse {

	private BusinessCooperationData data ;
	
	
	
	public BusinessCooperationResponse(String result) throws Exception{
		JSONObject obj = new JSONObject(result);
		if(obj.has("status")){
			status = obj.getInt("status");
		}
		// The whole reply, status included, is passed to GsonTools, so the bean is filled from the
		// same top-level keys this constructor reads.
		data = GsonTools.changeGsonToBean(result, BusinessCooperationData.class);
	}



	public BusinessCooperationData getData() {
		return data;
	}
	
	
}
