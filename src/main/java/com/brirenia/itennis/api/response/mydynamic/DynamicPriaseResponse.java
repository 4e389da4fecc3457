/*
 * Reads only the status number from the reply. There is no payload, so callers judge the outcome
 * by status alone.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class DynamicPriaseResponse  extends  APIResponse{
    
	public DynamicPriaseResponse(String result) throws Exception{
		
		JSONObject   obj = new JSONObject(result);
		
		if(obj.has("status"))
			status = obj.getInt("status");
	}
}
