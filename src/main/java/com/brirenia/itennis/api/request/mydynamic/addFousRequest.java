/*
 * Sends userId and fansUserId to the addFansForUser endpoint and hands the parsed addFousResponse
 * to responseHandler. The constructor only stores the two ids.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class addFousRequest extends ApiRequest<addFousResponse> {
    private long userId;
    private long fansUserId;

    public addFousRequest(long userId, long fansUserId) {
        this.userId = userId;
        this.fansUserId = fansUserId;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/fans/addFansForUser";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        // The second id goes out under the key fansUserId, next to user.id for the acting user.
        params.put("fansUserId",fansUserId);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);


    }
}
