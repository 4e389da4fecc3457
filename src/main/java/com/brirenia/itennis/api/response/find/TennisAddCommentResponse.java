/*
 * Reads the add-comment reply: its status code and the id it returns, wrapped in a CommentMsg.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.CommentMsg;

import org.json.JSONObject;

public class TennisAddCommentResponse extends APIResponse {

	private CommentMsg data;
	
	public TennisAddCommentResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		// data is created before any key is checked, so getData never returns null; without an id
		// key its id is simply never set.
		data = new CommentMsg();
		if(obj.has("status")){
			status = obj.getInt("status");
		}
		
		if(obj.has("id")){
			data.setId(obj.getLong("id"));
		}
	}

	public CommentMsg getData() {
		return data;
	}

}
