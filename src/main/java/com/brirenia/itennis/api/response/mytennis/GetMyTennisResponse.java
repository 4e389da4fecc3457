package com.brirenia.itennis.api.response.mytennis;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.InviteTennis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the user's amateur events, bound from the "amateurs" array.
 */
public class GetMyTennisResponse extends APIResponse {

	private List<InviteTennis> datas;

	public GetMyTennisResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "amateurs" is absent and is empty when the array is empty.
		if (obj.has("amateurs")) {

			JSONArray array = obj.getJSONArray("amateurs");

			datas = new ArrayList<InviteTennis>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					InviteTennis data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), InviteTennis.class);

					datas.add(data);

				}

			}

		}

	}

	public List<InviteTennis> getDatas() {
		return datas;
	}

}
