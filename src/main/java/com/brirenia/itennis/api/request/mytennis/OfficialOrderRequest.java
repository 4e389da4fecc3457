/*
 * Builds a lookup of the user's record for one official entry by sending a user id and an official
 * id to the MyOfficial path. The reply is parsed as the same TennisOrderResponse type that
 * TennisOrderRequest uses for amateur entries, and the parsed object goes to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.TennisOrderResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class OfficialOrderRequest extends ApiRequest<TennisOrderResponse> 
{
    private long userId;
    private String tennisId;

    public OfficialOrderRequest(long userId, String tennisId)
    {
        this.userId = userId;
        this.tennisId = tennisId;
    }
    
    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/MyOfficial";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userId);
        // The tennisId field goes under the key "official.id", not "amateur.id" as in
        // TennisOrderRequest.
        param.put("official.id", tennisId);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        TennisOrderResponse tennisOrderResponse = new TennisOrderResponse(result);
        responseHandler.handleResponse(tennisOrderResponse);
    }

}
