/*
 * Puts blackListId on the blacklist of userId through the setBlackList endpoint, sending both ids
 * as form fields. The reply is parsed as an addFousResponse and passed to responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class addBlackListRequest extends ApiRequest<addFousResponse> {
    private long userId;
    private long blackListId;

    public addBlackListRequest(long userId, long blackListId) {
        this.userId = userId;
        this.blackListId = blackListId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/setBlackList";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        // The target id is sent under the bare key blackListId, not under a user. prefix.
        params.put("blackListId",blackListId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);



    }
}
