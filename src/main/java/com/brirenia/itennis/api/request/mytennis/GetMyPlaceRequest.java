/*
 * Builds a request for one page of the user's court records from the MyCourt path, filtered by
 * state and with the caller's longitude and latitude attached, and passes the parsed
 * GetMyPlaceResponse to the inherited responseHandler. Its parameter set matches
 * GetMyTennisRequest and GetMyOfficialRequest exactly.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.GetMyPlaceResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class GetMyPlaceRequest extends ApiRequest<GetMyPlaceResponse>
{
    
    private long userId;
    private int state;
    private int pageNo;
    private int pageSize;
    private String longitude;
    private String latitude;
    
    /**
     * The first argument is the user id; it is stored in userId and sent under the key "user.id".
     */
    public GetMyPlaceRequest(long id, int state, int pageNo, int pageSize, String longitude, String latitude)
    {
        this.userId = id;
        this.state = state;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/MyCourt";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        params.put("user.id", userId);
        params.put("state", state);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("longitude", longitude);
        // Longitude is added before latitude, and both strings pass through unchanged.
        params.put("latitude", latitude);
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        GetMyPlaceResponse getMyPlaceResponse = new GetMyPlaceResponse(result);
        responseHandler.handleResponse(getMyPlaceResponse);
    }
}
