/*
 * Parses a place's comment reply. The status, comment count, score, service rating and facility
 * rating are each read as ints when present, and each element of the comments array is mapped by
 * GsonTools into a CommentOfficial. Any numeric field the reply omits stays 0.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.CommentOfficial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceCommentResponse extends APIResponse {

	private List<CommentOfficial> datas;

	private int commentsNum, rating, score, serviceRating, facilityRating;

	public PlaceCommentResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("commentsNum")) {
			// getInt also accepts numbers sent as text, so "12" gives 12, and it truncates a
			// fractional value, so 4.5 becomes 4.
			commentsNum = obj.getInt("commentsNum");
		}

		if (obj.has("serviceRating")) {
			serviceRating = obj.getInt("serviceRating");
		}

		if (obj.has("facilityRating")) {
			facilityRating = obj.getInt("facilityRating");
		}

		if (obj.has("score")) {
			score = obj.getInt("score");
		}

		// datas is null when comments is absent but an empty list when the array is empty, so
		// callers must handle both cases.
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

	public int getRating() {
		return rating;
	}

	public int getScore() {
		return score;
	}

	public int getServiceRating() {
		return serviceRating;
	}

	public int getFacilityRating() {
		return facilityRating;

	}

}
