/*
 * Parses the details of a single dynamic. Status goes to the inherited field, and fastjson maps
 * the "timeLine" object into one Dynamic.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Dynamic;

import org.json.JSONObject;

public class DynamicDetailsResponse extends APIResponse {

	private Dynamic data;
	
	public DynamicDetailsResponse(String result) throws Exception {
		
		JSONObject obj = new JSONObject(result);
		if (obj.has("status"))
			status = obj.getInt("status");
		// The key match is case-sensitive, so a reply that spells it "timeline" or leaves it out
		// keeps data null.
		if (obj.has("timeLine")) {
			
			data = com.alibaba.fastjson.JSONObject.parseObject(obj.get("timeLine").toString(), Dynamic.class);
		}
	}
     
	
	public Dynamic getData() {
		return data;
	}
}
