/*
 * Parses a response into an optional integer status and a list of HotTopic objects read from the
 * "trends" array.
 */
package com.brirenia.itennis.api.response.topic;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.HotTopic;

import java.util.List;

import org.json.JSONObject;

public class HotTopicListResponse extends APIResponse
{
    private List<HotTopic> data;

    public HotTopicListResponse(String result) throws Exception
    {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
        // When the response has no "trends" key, data keeps its null default, so getData callers
        // must check for null rather than expect an empty list.
        if (obj.has("trends"))
        {
            data = JSONArray.parseArray(obj.get("trends").toString(), HotTopic.class);
        }
    }

    public List<HotTopic> getData() {
        return data;
    }
}
