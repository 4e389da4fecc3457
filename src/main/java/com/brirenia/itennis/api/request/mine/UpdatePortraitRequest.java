/*
 * Uploads a file for a user through updateHeadPhoto. getRequestParams adds the user id and then
 * the file, and the reply is parsed into an UpdatePortraitResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.UpdatePortraitResponse;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdatePortraitRequest extends ApiRequest<UpdatePortraitResponse> {
	private long userId;
	private File file;

	public UpdatePortraitRequest(long userId, File file) {
		this.userId = userId;
		this.file = file;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateHeadPhoto";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		// Putting a File into RequestParams declares FileNotFoundException, which is why this call
		// sits in a try block.
		try {
			requestParams.put("file", file);
		} catch (FileNotFoundException e) {
		}
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		UpdatePortraitResponse updatePortraitResponse = new UpdatePortraitResponse(responseString);
		responseHandler.handleResponse(updatePortraitResponse);
	}
}
