/*
 * Parses a modify-name reply the same way as the business-cooperation one: status through
 * org.json, then the full text mapped into BusinessCooperationData.
 */
package com.brirenia.itennis.api.response.mine;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.BusinessCooperationData;

import org.json.JSONObject;

public class ModifyNameResponse extends APIResponse {
	private BusinessCooperationData data ;	
	
	public ModifyNameResponse(String result) throws Exception{
		JSONObject obj = new JSONObject(result);
		if(obj.has("status")){
			status = obj.getInt("status");
		}
		// Because BusinessCooperationData is reused, any change to that bean also changes what
		// getData exposes here.
		data = GsonTools.changeGsonToBean(result, BusinessCooperationData.class);
	}

	public BusinessCooperationData getData() {
		return data;
	}
	
}
