/*
 * Reads only the optional integer status from a publish response; a body that is not a JSON object
 * makes the constructor throw.
 */
package com.brirenia.itennis.api.response.topic;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * 发布动态
 */

public class ReleaseTopicResponse extends APIResponse
{
    public ReleaseTopicResponse(String result) throws Exception
    {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
    }
}
