/*
 * Reads the status code and converts the message array into a list of EventMsgData through
 * fastjson's parseArray.
 */
package com.brirenia.itennis.api.response.msg;

import com.alibaba.fastjson.JSONArray;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.EventMsgData;

import java.util.List;

import org.json.JSONObject;

public class EventMsgResponse extends APIResponse {

	private List<EventMsgData> data;

	public EventMsgResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		// Without a message key data stays null; the value is turned into text with toString
		// because parseArray takes a String.
		if (obj.has("message")) {
			data = JSONArray.parseArray(
					obj.get("message").toString(),
					EventMsgData.class);
			
		}
	}

	public List<EventMsgData> getData() {
		return data;
	}

	
}
