/*
 * Posts a follow of the timeline entry timeLineId by userId to the followTimeLine endpoint. Along
 * with the ids it sends the caller's coordinates, the entry type and a location text. The reply is
 * parsed as an addFousResponse.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;

public class followTimeLineRequest extends ApiRequest<addFousResponse> {

    private long userId;
    private long timeLineId;
    private String longitude;
    private String latitude;
    private String timeLineType;
    private String location;

    public followTimeLineRequest(long userId, long timeLineId, String longitude, String latitude, String timeLineType, String location) {
        this.userId = userId;
        this.timeLineId = timeLineId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.timeLineType = timeLineType;
        this.location = location;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/follow/followTimeLine";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        params.put("user.id", userId);
        params.put("timeLine.id", timeLineId);
        params.put("timeLine.longitude", longitude);
        params.put("timeLine.latitude", latitude);
        // The type goes under timeLine.type, while the release requests use timeLineType.
        params.put("timeLine.type", timeLineType);
        // The location goes under the plain key location, unlike the timeLine.location key of the
        // release requests.
        params.put("location", location);

        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {

        final addFousResponse response = new addFousResponse(result);
        responseHandler.handleResponse(response);


    }
}
