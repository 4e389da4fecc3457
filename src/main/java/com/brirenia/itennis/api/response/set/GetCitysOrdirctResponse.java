/*
 * Parses a response into an optional integer status and a list of Area objects read from the
 * "city" array.
 */
package com.brirenia.itennis.api.response.set;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Area;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取城市信息直辖市的返回结果
 */

public class GetCitysOrdirctResponse extends APIResponse
{
    private List<Area> data;

    public GetCitysOrdirctResponse(String result) throws Exception {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
        // When the response has no "city" key, data keeps its null default, so getData callers
        // must check for null rather than expect an empty list.
        if (obj.has("city"))
        {
            data = JSONArray.parseArray(obj.get("city").toString(), Area.class);
        }
    }

    public List<Area> getData() {
         return data;
    }
}
