/*
 * Publishes a new timeline post inside a topic, with text, location, visibility and either
 * pictures or a video. The constructor only stores its arguments. getRequestParams turns them into
 * parameters for the releaseNewTimeLineForTrend path, adding the excluded-user list as a JSON
 * array and choosing which files to attach by the post type. The reply is parsed as a
 * ModifyNameResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class JoinTopicRequest extends ApiRequest<ModifyNameResponse> {
	private long userID;
	private File[] files;
	private File videofile, videopic;
	private String Type;
	private long trendId;
	private String content, longitude, latitude, location;
	private int whocansee;
	private List<Long> wohnotsee;

	/**
	 * These are compared against Type to pick the attachments: any Type other than PICTURE,
	 * including VIDEO, takes the video branch.
	 */
	public final static String VIDEO = "video";
	public final static String PICTURE = "picture";

	public JoinTopicRequest(long userID, String Type, long trendId,
			String content, String longitude, String latitude,
			String location, int whocansee, List<Long> wohnotsee,
			File[] files, File videofile, File videopic) {
		this.userID = userID;
		this.Type = Type;
		this.content = content;
		this.longitude = longitude;
		this.latitude = latitude;
		this.location = location;
		this.whocansee = whocansee;
		this.wohnotsee = wohnotsee;
		this.files = files;
		this.videofile = videofile;
		this.videopic = videopic;
		this.trendId = trendId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/releaseNewTimeLineForTrend";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("language", AbSharedUtil.getString(context, "language"));
		params.put("user.id", userID);
		params.put("trend.id", trendId);
		params.put("timeLineType", Type);
		params.put("timeLine.content", content);
		params.put("timeLine.longitude", longitude);
		params.put("timeLine.latitude", latitude);
		params.put("timeLine.location", location);
		params.put("timeLine.whoKanSee", whocansee);
		// the excluded user list is only sent for visibility mode 3
		if (whocansee == 3 && wohnotsee != null) {
			// For example, wohnotsee holding 5 and 9 is sent as the string [5,9], and an empty
			// list gives [].
			JSONArray whoNotSee = new JSONArray();
			for (long id : wohnotsee) {
				whoNotSee.add(id);
			}
			params.put("whoNotSee", whoNotSee.toJSONString());
		}

		try {
			// Type must not be null, because equals is called on it. A picture post with a null
			// files array falls through to the video branch and attaches videofile and videopic
			// instead.
			if (Type.equals(PICTURE) && files != null) {
				params.put("file", files);
			} else {
				params.put("videoFile", videofile);
				params.put("videoPictureFile", videopic);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
