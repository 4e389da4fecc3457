/*
 * Builds a request for one page of the user's official entries, filtered by state and carrying the
 * caller's coordinates, and turns the reply text into a GetMyOfficialResponse for the inherited
 * responseHandler. GetMyPlaceRequest and GetMyTennisRequest send the same six parameters to other
 * paths, so only the endpoint and the response type set these three apart.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.GetMyOfficialResponse;

/**
 * 我的约球
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class GetMyOfficialRequest extends ApiRequest<GetMyOfficialResponse>
{    
    private long userId;
    private int state;
    /**
     * Paging values are sent as given; nothing here checks that pageNo or pageSize is positive.
     */
    private int pageNo;
    private int pageSize;
    private String longitude;
    private String latitude;
    
    public GetMyOfficialRequest(long userId, int stae, int pageNo, int pageSize, String longitude, String latitude)
    {
        this.userId = userId;
        this.state = stae;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/MyOfficialTwo";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        params.put("user.id", userId);
        params.put("state", state);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Coordinates travel as strings, so the caller decides their format and precision.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        GetMyOfficialResponse getMyOfficialResponse = new GetMyOfficialResponse(result);
        responseHandler.handleResponse(getMyOfficialResponse);
    }

}
