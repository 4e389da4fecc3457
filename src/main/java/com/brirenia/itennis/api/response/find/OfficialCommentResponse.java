/*
 * Parses a comment page: status and commentsNum are copied when present, and each "comments"
 * element becomes a CommentOfficial through GsonTools in array order. The count is read apart from
 * the array, so it can differ from the page size.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.CommentOfficial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of an official event's comments ("comments") and the event's total comment count
 * ("commentsNum").
 */
public class OfficialCommentResponse extends APIResponse {

	private List<CommentOfficial> datas;

	private int commentsNum;

	public OfficialCommentResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("commentsNum")) {
			// Left at 0 when the key is absent, which looks the same as an event with no comments.
			commentsNum = obj.getInt("commentsNum");
		}

		// As in the other list replies, datas stays null without the key and is empty for an empty
		// array.
		if (obj.has("comments")) {

			JSONArray array = obj.getJSONArray("comments");

			datas = new ArrayList<CommentOfficial>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					CommentOfficial data = GsonTools.changeGsonToBean(array
							.get(i).toString(), CommentOfficial.class);

					datas.add(data);

				}

			}

		}

	}

	public List<CommentOfficial> getDatas() {
		return datas;
	}

	public int getCommentsNum() {
		return commentsNum;
	}

}
