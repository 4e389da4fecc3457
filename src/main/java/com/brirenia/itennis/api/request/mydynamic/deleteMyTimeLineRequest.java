/*
 * Deletes the timeline entry timeLineId owned by userId through the deleteMyTimeLine endpoint. The
 * reply is parsed into a DeletedDynamicResponse for responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;

public class deleteMyTimeLineRequest extends ApiRequest<DeletedDynamicResponse> {
    private long userId;
    private long timeLineId;

    public deleteMyTimeLineRequest(long userId, long timeLineId) {
        this.userId = userId;
        this.timeLineId = timeLineId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/deleteMyTimeLine";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        // Sent as timeLine.id, while deleteFollwsTimeLineRequest sends its id as follows.id.
        params.put("timeLine.id",timeLineId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final DeletedDynamicResponse response = new DeletedDynamicResponse(result);
        responseHandler.handleResponse(response);


    }
}
