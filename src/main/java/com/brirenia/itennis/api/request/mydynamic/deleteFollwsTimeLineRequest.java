/*
 * Deletes an entry by its single id through the deleteFollwsTimeLine endpoint. The reply is parsed
 * into a DeletedDynamicResponse. No user id is sent.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;

public class deleteFollwsTimeLineRequest extends ApiRequest<DeletedDynamicResponse> {
    private long timeLineId;

    public deleteFollwsTimeLineRequest(long timeLineId) {
        this.timeLineId = timeLineId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/deleteFollwsTimeLine";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        // The stored timeLineId is sent under follows.id, not timeLine.id.
        params.put("follows.id", timeLineId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final DeletedDynamicResponse response = new DeletedDynamicResponse(result);
        responseHandler.handleResponse(response);


    }
}
