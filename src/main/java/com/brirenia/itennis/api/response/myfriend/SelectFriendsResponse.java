/*
 * Parses a friend-selection list. Status is copied, and fastjson maps the "friends" array into
 * SelectFriends items, the same key that MyFirendListResponse maps to MyFriendData.
 */
package com.brirenia.itennis.api.response.myfriend;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.SelectFriends;

import java.util.List;

import org.json.JSONObject;

public class SelectFriendsResponse extends APIResponse {

	private List<SelectFriends> data;

	public SelectFriendsResponse(String result) throws Exception {
	
		JSONObject  object = new JSONObject(result);
		if(object.has("status"))
			status = object.getInt("status");
		// If the key is missing, data stays null and getData returns null.
		if(object.has("friends")){
			
			data = JSONArray.parseArray(object.get("friends").toString(), SelectFriends.class);
		}
	}

	public List<SelectFriends> getData() {
		return data;
	}
	
	
}
