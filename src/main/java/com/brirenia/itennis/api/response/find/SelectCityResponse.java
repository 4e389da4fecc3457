/*
 * Parses the select-city reply into three lists: domestic entries under domesticCity, abroad
 * entries under abroadCitys and hot entries under hotCitys. Each array element is mapped on its
 * own through GsonTools.changeGsonToBean. All parsing happens in the constructor, so the getters
 * only return what it built.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.HotCity;
import com.brirenia.itennis.bean.SelcectCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityResponse extends APIResponse {

	/**
	 * Stays null when the reply has no domesticCity key, but becomes an empty list when the key
	 * holds an empty array, so callers must handle both cases.
	 */
	private List<SelcectCity> datas;
	private List<SelcectCity> foreginDatas;
	private List<HotCity> hotDatas;

	public SelectCityResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		if (obj.has("domesticCity")) {
			JSONArray array = obj.getJSONArray("domesticCity");
			datas = new ArrayList<SelcectCity>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// array.get(i).toString() hands each element to GsonTools as separate JSON
					// text.
					SelcectCity data = GsonTools.changeGsonToBean(array.get(i).toString(), SelcectCity.class);
					datas.add(data);
				}
			}
		}

		// The same null-versus-empty rule applies to foreginDatas here and to hotDatas below.
		if (obj.has("abroadCitys")) {
			JSONArray array = obj.getJSONArray("abroadCitys");
			foreginDatas = new ArrayList<SelcectCity>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					SelcectCity data = GsonTools.changeGsonToBean(array.get(i).toString(), SelcectCity.class);
					foreginDatas.add(data);
				}
			}
		}

		if (obj.has("hotCitys")) {
			JSONArray array = obj.getJSONArray("hotCitys");
			hotDatas = new ArrayList<HotCity>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					HotCity data = GsonTools.changeGsonToBean(array.get(i).toString(), HotCity.class);
					hotDatas.add(data);
				}
			}
		}

	}

	public List<SelcectCity> getDatas() {
		return datas;
	}

	public List<SelcectCity> getForeginDatas() {
		return foreginDatas;
	}

	public List<HotCity> getHotDatas() {
		return hotDatas;
	}

}
