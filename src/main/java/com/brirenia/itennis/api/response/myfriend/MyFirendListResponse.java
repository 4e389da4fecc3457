/*
 * Parses a friend list. Status goes to the inherited field, and fastjson maps the "friends" array
 * into MyFriendData items.
 */
package com.brirenia.itennis.api.response.myfriend;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MyFriendData;

import java.util.List;

import org.json.JSONObject;

public class MyFirendListResponse extends APIResponse {
    
    private List<MyFriendData> data;

    public MyFirendListResponse(String result) throws Exception {

        JSONObject object = new JSONObject(result);
        if (object.has("status"))
            status = object.getInt("status");
        // SelectFriendsResponse reads the same "friends" key into a different bean. Here, a
        // missing key leaves data null.
        if (object.has("friends")) {

            data = JSONArray.parseArray(object.get("friends").toString(),
                    MyFriendData.class);
        }
    }

	public List<MyFriendData> getData() {
		return data;
	}

	

}
