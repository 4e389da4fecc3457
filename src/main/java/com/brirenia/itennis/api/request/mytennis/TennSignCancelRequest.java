/*
 * Builds a request that posts a user id and an amateur entry id to the removeAmatuer path, then
 * wraps the reply text in a TennSignCancelResponse that is handed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.TennSignCancelResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class TennSignCancelRequest extends ApiRequest<TennSignCancelResponse> 
{
    private long userId;
    /**
     * The id is kept as a string and is neither parsed nor checked before sending.
     */
    private String id;
    
    public TennSignCancelRequest(long userId, String id)
    {
        this.userId = userId;
        this.id = id;
    }
    
    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/removeAmatuer";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userId);
        // The id is sent under "amateur.id", the same key TennisOrderRequest uses for its
        // tennisId.
        param.put("amateur.id", id);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        TennSignCancelResponse tennSignCancelResponse = new TennSignCancelResponse(result);
        responseHandler.handleResponse(tennSignCancelResponse);
    }

}
