/*
 * Sends userId and notCanSeeUserId to the setNotCanSeeUser endpoint. The reply is parsed as an
 * addFousResponse and handed to responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class noCanUserRequest extends ApiRequest<addFousResponse> {
    private long userId;
    private long notCanSeeUserId;

    public noCanUserRequest(long userId, long notCanSeeUserId) {
        this.userId = userId;
        this.notCanSeeUserId = notCanSeeUserId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/setNotCanSeeUser";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        // The hidden user's id is sent under notCanSeeUserId, next to user.id for the acting user.
        params.put("notCanSeeUserId",notCanSeeUserId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);


    }
}
