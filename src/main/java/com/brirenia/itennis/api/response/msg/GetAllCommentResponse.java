/*
 * Turns the JSON reply listing comments on the user's posts into Comment beans, rebinding each
 * array element through GsonTools, and sets the inherited status.
 */
package com.brirenia.itennis.api.response.msg;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the comments on the user's posts, bound from the "comments" array.
 */
public class GetAllCommentResponse extends APIResponse {

	private List<Comment> datas;

	public GetAllCommentResponse(String result) throws Exception {
		// Explicitly runs APIResponse's no-argument constructor, the same one the other replies
		// run implicitly.
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "comments" is absent and is empty when the array is empty.
		if (obj.has("comments")) {

			JSONArray array = obj.getJSONArray("comments");

			datas = new ArrayList<Comment>();

			if (array != null && array.length() > 0) {

				// Elements keep the server's order. Each element is turned back into JSON text
				// because GsonTools is given a string, not an org.json object.
				for (int i = 0; i < array.length(); i++) {

					Comment data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Comment.class);

					datas.add(data);

				}

			}

		}

	}

	public List<Comment> getDatas() {
		return datas;
	}

}
