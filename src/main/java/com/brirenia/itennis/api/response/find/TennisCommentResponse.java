/*
 * Parses the JSON reply for a page of amateur event comments into a list of CommentMsg beans and
 * the event's comment total, setting the inherited status on the way.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.CommentMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of an amateur event's comments ("comments") and the event's total comment count
 * ("commentsCount").
 */
public class TennisCommentResponse extends APIResponse {

	private List<CommentMsg> datas;

	private int commentsCount;

	/**
	 * Throws when result is not a JSON object or when a present key holds the wrong type, such as
	 * a non-numeric "commentsCount". Absent keys leave the defaults, so commentsCount is 0 for a
	 * reply without it.
	 */
	public TennisCommentResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("commentsCount")) {
			commentsCount = obj.getInt("commentsCount");
		}

		// datas stays null without "comments"; each element is bound to CommentMsg through Gson.
		if (obj.has("comments")) {
			JSONArray array = obj.getJSONArray("comments");
			datas = new ArrayList<CommentMsg>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					CommentMsg data = GsonTools.changeGsonToBean(array.get(i).toString(), CommentMsg.class);
					datas.add(data);
				}
			}
		}
	}

	public List<CommentMsg> getDatas() {
		return datas;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

}
