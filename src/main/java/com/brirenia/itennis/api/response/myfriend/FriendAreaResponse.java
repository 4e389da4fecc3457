/*
 * Parses an area reply. Status is copied, then only the "country" value is turned back into JSON
 * text and mapped by GsonTools into one FriendAreaBean.
 */
package com.brirenia.itennis.api.response.myfriend;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.FriendAreaBean;

import org.json.JSONObject;

public class FriendAreaResponse extends APIResponse{
	
	private FriendAreaBean  data;
	
	
	public FriendAreaResponse(String result) throws Exception {
		
		JSONObject object = new JSONObject(result);
		if(object.has("status"))
			  status = object.getInt("status");
		
		// When "country" is missing, data stays null and GsonTools is never called.
		if(object.has("country")){
			
			data =GsonTools.changeGsonToBean(object.get("country").toString(), FriendAreaBean.class);
			
		}
		
	}

	public FriendAreaBean getData() {
		return data;
	}

	
}
