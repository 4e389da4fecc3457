/*
 * Parses a like list. Status is copied to the inherited field, and fastjson turns the "users"
 * array into a list of User objects.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.User;

import java.util.List;

import org.json.JSONObject;

public class LikeListResponse extends APIResponse {
	
	private List<User> data;
	
	public LikeListResponse(String result) throws Exception{
		
		JSONObject   obj = new JSONObject(result);
		if(obj.has("status"))
			status = obj.getInt("status");
		// If the key is missing, data stays null rather than an empty list, and getData returns
		// that null.
		if(obj.has("users")){
			
			data = JSONArray.parseArray(obj.get("users").toString(), User.class);
		}
	}
    
	public List<User> getData(){
		
		return data;
	}
}
