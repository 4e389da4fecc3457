/*
 * Searches timeline entries by the text timeLineName, one page at a time, at the caller's
 * coordinates. The reply is parsed into a DynamicNewsResponse. Apart from timeLineName, every
 * value is sent as a string, and the language setting is read when the params are built.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class searchDynamicRequest extends ApiRequest<DynamicNewsResponse> {
    private long userId;
    private String timeLineName;
    private int pageNo;
    private int pageSize;
    private String latitude;
    private String longitude;

    /**
     * The constructor takes latitude before longitude. Both are only stored.
     */
    public searchDynamicRequest(long userId, String timeLineName, int pageNo, int pageSize, String latitude, String longitude) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.timeLineName = timeLineName;
        this.pageSize = pageSize;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String getServiceComponent() {

        return "/wangqiu/front/timeline/searchTimeLine";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();

        // Prefixing "" turns the numbers into text. For example, pageNo 2 and pageSize 20 are sent
        // as "2" and "20".
        params.put("user.id", "" + userId);
        params.put("timeLineName", timeLineName);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        // Concatenation means a null longitude or latitude is sent as the text "null" rather than
        // being left out.
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        // The language value is read from shared storage at build time.
        params.put("language",AbSharedUtil.getString(context, "language"));

        return params;
    }
    @Override
    protected void onResponseReceived(int statusCode, String result)
            throws Exception {

        final DynamicNewsResponse response = new DynamicNewsResponse(
                result);
        responseHandler.handleResponse(response);
    }
}
