/*
 * Parses a reply into its status and a BusinessCooperationData bean.
 */
package com.brirenia.itennis.api.response.account;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.BusinessCooperationData;

import org.json.JSONObject;

public class DeletedAccountItemResponse extends APIResponse {
	private BusinessCooperationData data;

	public DeletedAccountItemResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// GsonTools maps the whole reply text, not a nested field, so the bean's fields must sit
		// at the top level of the JSON beside status.
		data = GsonTools.changeGsonToBean(result,
				BusinessCooperationData.class);

	}

	public BusinessCooperationData getData() {
		return data;
	}

}
