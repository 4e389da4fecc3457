/*
 * Parses a response into an optional integer status and a list of User objects read from the
 * "users" array.
 */
package com.brirenia.itennis.api.response.set;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.User;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取不想看 用户的acitvity
 */

public class getNotCanSeeUserListResponse extends APIResponse
{
    private List<User> data;

    public getNotCanSeeUserListResponse(String result) throws Exception {

        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            status = obj.getInt("status");
        }
        // When the response has no "users" key, data keeps its null default, so callers of getData
        // must handle null separately from an empty list.
        if (obj.has("users"))
        {
            // 返回不想看的用户
            data = JSONArray.parseArray(obj.get("users").toString(), User.class);
        }
    }

    public List<User> getData() {
         return data;
    }
}
