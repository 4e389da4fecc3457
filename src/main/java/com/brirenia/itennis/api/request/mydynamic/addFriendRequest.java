/*
 * Asks the AddFriends endpoint to link userId with friendUserId. It sends both ids as form fields
 * and passes the parsed addFousResponse to responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class addFriendRequest extends ApiRequest<addFousResponse> {
    private long userId;
    private long friendUserId;

    public addFriendRequest(long userId, long friendUserId) {
        this.userId = userId;
        this.friendUserId = friendUserId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/AddFriends";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        // friendUserId is sent under the key adduserId, so the field name and the wire key differ.
        params.put("adduserId",friendUserId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);


    }
}
