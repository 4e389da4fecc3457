/*
 * Builds a TennisAndOffOrder from a flat reply object. Status is copied, then each of twelve known
 * top-level keys, when present, is read with a typed getter and set on the order. Callers read the
 * result through getOrder.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.TennisAndOffOrder;

import org.json.JSONObject;

public class TennisOrderResponse extends APIResponse{

	/**
	 * The order is allocated at construction, so getOrder returns a non-null object even for a
	 * reply that carries only status.
	 */
	private TennisAndOffOrder order = new TennisAndOffOrder();

	public TennisOrderResponse(String result) throws Exception {

		JSONObject object = new JSONObject(result);
		if(object.has("status"))
			
			status = object.getInt("status");
		
		// Unlike PlaceOrderResponse, this class does not read state, date, startTime, endTime,
		// courtType or reserveNum. Those fields keep their defaults.
		if(object.has("createTime"))
			order.setCreateTime(object.getString("createTime"));
		if(object.has("email"))
			order.setEmail(object.getString("email"));
		if(object.has("fee"))
			order.setFee(object.getDouble("fee"));
		if(object.has("fellowNum"))
			order.setFellowNom(object.getInt("fellowNum"));
		if(object.has("id"))
			order.setId(object.getLong("id"));
		if(object.has("mobile"))
			order.setMobile(object.getString("mobile"));
		if(object.has("name"))
			order.setName(object.getString("name"));
		if(object.has("remark"))
			order.setRemark(object.getString("remark"));
		// The key "orderNo" feeds setOrdeNo, just as "fellowNum" fed setFellowNom above. The
		// setter names differ from the keys, so match them by the code, not by spelling.
		if(object.has("orderNo"))
			order.setOrdeNo(object.getString("orderNo"));
		if(object.has("abbreviate"))
			order.setAbbreviate(object.getString("abbreviate"));
		if(object.has("symbol"))
			order.setSymbol(object.getString("symbol"));
		if(object.has("exchangeRate"))
			order.setExchangeRate(object.getDouble("exchangeRate"));
		
	}

	public TennisAndOffOrder getOrder() {
		return order;
	}
	
	
	
	
	
	
}
