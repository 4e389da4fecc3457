/*
 * Builds a lookup of the user's record for one amateur entry by sending a user id and an amateur
 * id to the MyAmateur path, and passes the parsed TennisOrderResponse to the inherited
 * responseHandler. OfficialOrderRequest shares this response type but targets official entries.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.TennisOrderResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class TennisOrderRequest extends ApiRequest<TennisOrderResponse>
{
    
    private long userId;
    private String tennisId;

    public TennisOrderRequest(long userId, String tennisId)
    {
        this.userId = userId;
        this.tennisId = tennisId;
    }
    
    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/MyAmateur";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userId);
        // tennisId is sent under the key "amateur.id" exactly as passed in.
        param.put("amateur.id", tennisId);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        TennisOrderResponse tennisOrderResponse = new TennisOrderResponse(result);
        responseHandler.handleResponse(tennisOrderResponse);
    }

}
