/*
 * Builds the request that posts an order number and a user id to the court-removal path, then
 * wraps the server's reply text in a CancelCourtResponse for the inherited responseHandler. The
 * path, the form parameters and the reply parsing each come from one of three ApiRequest
 * overrides.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.CancelCourtResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class CancelCourtRequest extends ApiRequest<CancelCourtResponse>
{
    private String orderNo;
    private long userId;

    public CancelCourtRequest(String orderNo, long userId)
    {
        this.orderNo = orderNo;
        this.userId = userId;
    }
    
    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/court/removeCourt";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        // RequestParams stores the long id as decimal text, so 42 goes out as "42" under the key
        // "user.id".
        params.put("user.id", userId);
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        CancelCourtResponse cancelCourtResponse = new CancelCourtResponse(result);
        responseHandler.handleResponse(cancelCourtResponse);    
    }

}
