/*
 * Parses a response into an optional integer status and a single Area object built from the
 * "country" value.
 */
package com.brirenia.itennis.api.response.set;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Area;

import org.json.JSONObject;

/**
 * 获取显示区域的返回结果
 */

public class DisplayAreaResponse extends APIResponse
{
    private Area data;

    public DisplayAreaResponse(String result) throws Exception {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
        // org.json keys are case-sensitive, so this lowercase "country" does not match a "Country"
        // key; when it is absent, data stays null.
        if (obj.has("country"))
        {
            data = GsonTools.changeGsonToBean(obj.get("country").toString(), Area.class);
        }
    }

    public Area getData() {
         return data;
    }
}
