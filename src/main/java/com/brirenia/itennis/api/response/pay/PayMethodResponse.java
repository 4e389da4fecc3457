/*
 * Parses a payment response into an optional integer status plus a paySuccess object built from
 * the full response text.
 */
package com.brirenia.itennis.api.response.pay;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.paySuccess;

import org.json.JSONObject;

/**
 * 支付成功后的显示的
 */
public class PayMethodResponse extends APIResponse
{
    private paySuccess data;

    public PayMethodResponse(String result) throws Exception
    {
        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }

        // The whole body is passed rather than a nested object, so paySuccess fields must come
        // from top-level keys alongside status.
        data = GsonTools.changeGsonToBean(result,paySuccess.class);
    }

    public paySuccess getData() {
        return data;
    }
}
