/*
 * Files a report by userId against beInformantUserId with a reason and a detail text, through the
 * accusation endpoint. The reply is parsed as an addFousResponse.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class ReportUserPost extends ApiRequest<addFousResponse> {
    private long userId;
    private long beInformantUserId;
    private String reportContent;
    private String creportDetail;

    /**
     * creportDetail is stored as given and sent under the key accusation.reportDetail.
     */
    public ReportUserPost(long userId, long beInformantUserId, String reportContent, String creportDetail) {
        this.userId = userId;
        this.beInformantUserId = beInformantUserId;
        this.reportContent = reportContent;
        this.creportDetail = creportDetail;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/user/addAccusation";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        params.put("beInformantUserId", beInformantUserId);
        params.put("accusation.reportContent", reportContent);
        params.put("accusation.reportDetail", creportDetail);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        // The same response type is used by the follow, friend, blacklist and hide requests in
        // this package.
        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);


    }
}
