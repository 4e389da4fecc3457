/*
 * Builds a payment request for the payForUserAccount path carrying the user id, a numeric pay
 * type, the amount and the order number, and turns the reply into a PayMethodResponse for the
 * inherited responseHandler. The amount is kept as a string, so this class does no rounding or
 * number formatting.
 */
package com.brirenia.itennis.api.request.pay;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.pay.PayMethodResponse;

/**
 * @package com.brirenia.itennis.api.request.pay
 * 支付方式-调用接口
 */
public class PayMethodRequest extends ApiRequest<PayMethodResponse>
{
    
    private long userId;
    private int payType;
    private String orderNo;
    private String orederAmount;
    
    /**
     * The amount argument comes before the order number; both are Strings, so swapping them at a
     * call site would not be caught by the compiler.
     */
    public PayMethodRequest(long userId, int payType, String orederAmount, String orderNo)
    {
        this.userId = userId;
        this.payType = payType;
        this.orderNo = orderNo;
        this.orederAmount = orederAmount;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/payment/payForUserAccount";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userId);
        param.put("payType",payType);
        param.put("orederAmount",orederAmount);
        param.put("orderNo",orderNo);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        PayMethodResponse payMethodResponse = new PayMethodResponse(result);
        responseHandler.handleResponse(payMethodResponse);
    }

}
