/*
 * Parses the reply to adding a comment on an official post into its status and a CommentOfficial
 * that holds the new id.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.CommentOfficial;

import org.json.JSONObject;

public class OfficialAddCommentResponse extends APIResponse {

	private CommentOfficial data;

	public OfficialAddCommentResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		// The CommentOfficial is built before any field is parsed, so getData is never null, even
		// when the reply lacks an id.
		data = new CommentOfficial();

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("id")) {
			data.setId(obj.getLong("id"));
		}

	}

	public CommentOfficial getData() {
		return data;
	}

}
