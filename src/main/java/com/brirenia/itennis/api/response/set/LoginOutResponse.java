/*
 * Reads only the optional integer status from a logout response; a body that is not a JSON object
 * makes the constructor throw.
 */
package com.brirenia.itennis.api.response.set;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * 退出登录的返回结果
 */

public class LoginOutResponse extends APIResponse
{
    public LoginOutResponse(String result) throws Exception {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }

    }
}
