/*
 * Parses the reply to posting a reply, keeping the status and the new reply's id.
 */
package com.brirenia.itennis.api.response.comment;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Comment;

import org.json.JSONObject;

/**
 * 评论和回复接口
 * 
 */

public class CommentReplyResponse extends APIResponse {

	private Comment data;

	public CommentReplyResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);

		// The Comment is always created, so getData never returns null. The id is stored through
		// setReplyId, and when the reply lacks an id that setter is simply not called.
		data = new Comment();

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("id")) {
			data.setReplyId(obj.getLong("id"));
		}
	}

	public Comment getData() {
		return data;
	}

}
