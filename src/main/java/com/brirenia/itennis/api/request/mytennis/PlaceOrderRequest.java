/*
 * Builds a request for the user's court order, identified by an order number, from the
 * getMyCourtOrder path and passes the resulting PlaceOrderResponse to the inherited
 * responseHandler. It sends the same two keys as CancelCourtRequest, orderNo and user.id, so the
 * two differ only in endpoint and response type.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.PlaceOrderResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class PlaceOrderRequest extends ApiRequest<PlaceOrderResponse>
{
    private String orderNo;
    private long userId;

    public PlaceOrderRequest(String orderNo, long userId)
    {
        this.orderNo = orderNo;
        this.userId = userId;
    }
    
    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/user/getMyCourtOrder";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("user.id", userId);
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        // The status code is not consulted; the response object is built from the body text alone.
        PlaceOrderResponse placeOrderResponse = new PlaceOrderResponse(result);
        responseHandler.handleResponse(placeOrderResponse);
    }

}
