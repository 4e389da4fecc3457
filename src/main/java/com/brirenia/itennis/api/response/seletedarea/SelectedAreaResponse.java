/*
 * Parses a response into an optional integer status and a list of Area objects read from the
 * "Country" array.
 */
package com.brirenia.itennis.api.response.seletedarea;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Area;

import java.util.List;

import org.json.JSONObject;

/**
 * 最大的区域类
 */

public class SelectedAreaResponse extends APIResponse
{
    private List<Area> data;

    public SelectedAreaResponse(String result)throws Exception
    {
        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
        // When the response has no "Country" key, data keeps its null default, so getData callers
        // must check for null rather than expect an empty list.
        if (obj.has("Country")) {
            data = JSONArray.parseArray(obj.get("Country").toString(), Area.class);
        }
    }

    public List<Area> getData() {
        return data;
    }
}
