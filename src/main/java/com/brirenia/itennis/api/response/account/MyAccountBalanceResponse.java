/*
 * Parses the balance-query reply. Status comes from the JSON status field, and GsonTools maps the
 * whole reply text onto the MyAccountBalance bean that getData returns.
 */
package com.brirenia.itennis.api.response.account;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.MyAccountBalance;

import org.json.JSONObject;

/**
 * 余额查询的回合接口数据
 * 
 */

public class MyAccountBalanceResponse extends APIResponse {

	private MyAccountBalance data;

	public MyAccountBalanceResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// Malformed text never reaches this mapping, because the JSONObject constructor above
		// throws first.
		data = GsonTools.changeGsonToBean(result, MyAccountBalance.class);

	}

	public MyAccountBalance getData() {
		return data;
	}

}
