/*
 * Parses the reply as JSON, takes "status" when present, and binds each "currencys" element to a
 * Currencys bean through GsonTools, keeping the server's order; getCurrencys returns that list as
 * built.
 */
package com.brirenia.itennis.api.response.account;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Currencys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Currencies an event fee can be given in, bound from the "currencys" array.
 */
public class CurrencyResponse extends APIResponse {

	private List<Currencys> datas;

	public CurrencyResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			// getInt also accepts a numeric string, but any other value throws and ends the whole
			// parse.
			status = obj.getInt("status");
		}

		// datas stays null when "currencys" is absent and is empty when the array is empty.
		if (obj.has("currencys")) {

			JSONArray array = obj.getJSONArray("currencys");

			datas = new ArrayList<Currencys>();

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {

					Currencys data = GsonTools.changeGsonToBean(array.get(i)
							.toString(), Currencys.class);

					datas.add(data);

				}

			}

		}

	}

	public List<Currencys> getCurrencys() {
		return datas;
	}

}
