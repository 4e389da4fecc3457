/*
 * Parses the released dynamics. Status is copied, and fastjson maps each element of the lowercase
 * "timeline" array to a Dynamic.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Dynamic;

import java.util.List;

import org.json.JSONObject;

public class MyReleaseDynamicResponse extends APIResponse {

	private List<Dynamic> data;
	
	public MyReleaseDynamicResponse(String result) throws Exception {
	JSONObject   obj = new JSONObject(result);
	
	if(obj.has("status"))
		status = obj.getInt("status");
	
	// If the key is missing, data stays null. The getter for this list is getDynamics, not getData
	// as in the sibling classes.
	if(obj.has("timeline"))
	{
		data = JSONArray.parseArray(obj.get("timeline").toString(), Dynamic.class);
	}
	}
	
   public List<Dynamic> getDynamics(){
		
		return data;
	}
}
