/*
 * Parses the reply string as JSON, copies "status" into the inherited field when present, and
 * turns each "details" element into a MyAccountBalanceDetailsData through GsonTools, in array
 * order.
 */
package com.brirenia.itennis.api.response.account;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MyAccountBalanceDetailsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account details: one page of balance movements, bound from the "details" array.
 */
public class AccountDetailsResponse extends APIResponse {

	private List<MyAccountBalanceDetailsData> datas;

	public AccountDetailsResponse(String result) throws Exception {
		super();

		// Malformed text, a non-numeric status or a "details" value that is not an array throws
		// from the constructor, so no partly built object reaches the caller.
		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// datas stays null when "details" is absent and is empty when the array is empty.
		if (obj.has("details")) {

			JSONArray array = obj.getJSONArray("details");

			datas = new ArrayList<MyAccountBalanceDetailsData>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					// Each element is turned back into JSON text and bound on its own.
					MyAccountBalanceDetailsData data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), MyAccountBalanceDetailsData.class);

					datas.add(data);

				}

			}

		}

	}

	public List<MyAccountBalanceDetailsData> getData() {
		return datas;
	}

}
