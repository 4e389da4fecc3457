/*
 * Reads the status code, then maps the whole reply text into a TotalCountSum that getData returns.
 */
package com.brirenia.itennis.api.response.msg;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.TotalCountSum;

import org.json.JSONObject;

public class TotalCountSumResponse extends APIResponse {

	private TotalCountSum data;
	
	public TotalCountSumResponse(String result) throws Exception{
		JSONObject obj = new JSONObject(result);
		if(obj.has("status")){
			status = obj.getInt("status");
		}
		// The mapping runs whether or not a status key was found, so data always comes from the
		// reply's top-level keys.
		data = GsonTools.changeGsonToBean(result, TotalCountSum.class);
	}

	public TotalCountSum getData() {
		return data;
	}
}
