/*
 * Reads the status code and maps the orderslist array, element by element, into Parameters
 * objects.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Parameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TennisAllParamsResponse extends APIResponse {

	private List<Parameters> datas;
	
	public TennisAllParamsResponse(String result) throws Exception{
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")){
			status = obj.getInt("status");
		}
		// Creating the list before the key check makes getDatas return an empty list, not null,
		// when orderslist is absent; when the key is present, a fresh list replaces this one.
		datas = new ArrayList<Parameters>();
		if (obj.has("orderslist")){
			JSONArray array = obj.getJSONArray("orderslist");
			datas = new ArrayList<Parameters>();
			if (array!= null&&array.length()>0){
				for (int i = 0 ;i< array.length();i++){
					Parameters data = GsonTools.changeGsonToBean(array.get(i).toString(),Parameters.class);
					datas.add(data);
				}
			}
		}
	}
	
	public List<Parameters> getDatas(){
		return datas;
	}
	
	
	
}
