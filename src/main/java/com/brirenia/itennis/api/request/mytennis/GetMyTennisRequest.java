/*
 * Builds a request for a page of the user's amateur entries from the MyAmateurTwo path, sending
 * user id, state, page number, page size and coordinates, and wraps the returned text in a
 * GetMyTennisResponse for the inherited responseHandler. TennisOrderRequest uses the related
 * MyAmateur path to look up a single entry by amateur id.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.GetMyTennisResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class GetMyTennisRequest extends ApiRequest<GetMyTennisResponse>
{
    private long userId;
    private int state;
    private int pageNo;
    private int pageSize;
    private String longitude;
    private String latitude;
    
    public GetMyTennisRequest(long userId, int state, int pageNo, int pageSize, String longitude, String latitude)
    {
        this.userId = userId;
        this.state = state;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/MyAmateurTwo";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        params.put("user.id", userId);
        params.put("state", state);
        // RequestParams turns the int paging values into text, so pageNo 2 with pageSize 10 is
        // sent as "2" and "10".
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        GetMyTennisResponse getMyTennisResponse = new GetMyTennisResponse(result);
        responseHandler.handleResponse(getMyTennisResponse);
    }

}
