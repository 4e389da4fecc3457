/*
 * Reads status, then maps the whole reply text through GsonTools into FriendMsgData. That bean
 * sees the same top-level keys that status was read from.
 */
package com.brirenia.itennis.api.response.myfriend;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.FriendMsgData;

import org.json.JSONObject;

public class FriendMsgResponse extends APIResponse {

	private FriendMsgData  data;
	
	public FriendMsgResponse(String result) throws Exception {
		
		JSONObject object = new JSONObject(result);
		if(object.has("status"))
			 status = object.getInt("status");
		// This runs even if "status" was absent, as long as the text parsed as a JSON object.
		data = GsonTools.changeGsonToBean(result, FriendMsgData.class);
	}

	public FriendMsgData getData() {
		return data;
	}

	
}
