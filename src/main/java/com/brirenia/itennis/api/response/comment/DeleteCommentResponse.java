/*
 * Parses the reply to deleting a comment or reply. Only the status field is read, and it stays 0
 * when the reply omits it.
 */
package com.brirenia.itennis.api.response.comment;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * 评论/回复的删除
 * 
 */

public class DeleteCommentResponse extends APIResponse {

	public DeleteCommentResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
