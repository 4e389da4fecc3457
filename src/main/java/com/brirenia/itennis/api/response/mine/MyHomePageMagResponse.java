/*
 * Reads the status code, then maps the entire reply into a MineHintBean returned by getData.
 */
package com.brirenia.itennis.api.response.mine;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MineHintBean;

import org.json.JSONObject;

public class MyHomePageMagResponse extends APIResponse {
	private MineHintBean data;

	public MyHomePageMagResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		// The raw result string, not a sub-object, is mapped, so MineHintBean is filled from the
		// reply's top-level keys.
		data = GsonTools.changeGsonToBean(result, MineHintBean.class);
	}

	public MineHintBean getData() {
		return data;
	}
}
