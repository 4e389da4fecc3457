/*
 * Turns the contact-list reply into MyEaseUser entries. Each object in the users array yields one
 * user whose name and password are both the id as text, with the head photo and nickname copied
 * over, and the list is exposed through getDatas.
 */
package com.brirenia.itennis.api.response.ease;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MyEaseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有的粉丝和关注朋友列表
 * 
 */
public class GetAllContactDetailsResponse extends APIResponse {

	private List<MyEaseUser> datas;

	public GetAllContactDetailsResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		if (obj.has("users")) {

			JSONArray array = obj.getJSONArray("users");

			// An empty array returns before the list is created, so getDatas returns null in that
			// case and also when users is absent.
			if (array == null || array.length() <= 0)
				return;
			datas = new ArrayList<MyEaseUser>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				if (object == null)
					continue;

				MyEaseUser data = new MyEaseUser();

				// Both fields get the id's decimal form, so an id of 1024 gives "1024". A missing
				// id gives an empty string, as do the other missing fields below.
				data.setUserName(object.has("id") ? (object.getLong("id")) + ""
						: "");
				data.setPassWord(object.has("id") ? (object.getLong("id")) + ""
						: "");

				data.setHeadPhoto(object.has("headPhoto") ? object
						.getString("headPhoto") : "");

				data.setNickName(object.has("name") ? object.getString("name")
						: "");

				datas.add(data);

			}

		}

	}

	public List<MyEaseUser> getDatas() {
		return datas;
	}

}
