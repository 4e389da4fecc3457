/*
 * Parses a fans list. Status goes to the inherited field, and fastjson maps the "fans" array into
 * MyFriendData items.
 */
package com.brirenia.itennis.api.response.myfriend;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MyFriendData;

import java.util.List;

import org.json.JSONObject;

public class FousMeResponse extends APIResponse {

	private List<MyFriendData> data;
	
	public FousMeResponse(String result) throws Exception {
		
		JSONObject  object = new JSONObject(result);
		if(object.has("status"))
			status = object.getInt("status");
		// If there is no "fans" key, data is never assigned, so getData can return null.
		if(object.has("fans")){
			
			data = JSONArray.parseArray(object.get("fans").toString(), MyFriendData.class);
		}
		
	}

	public List<MyFriendData> getData() {
		return data;
	}
	
	

}
