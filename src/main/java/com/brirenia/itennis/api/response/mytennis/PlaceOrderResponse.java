/*
 * Builds a PlaceOrder from a flat reply object. Status goes to the inherited field. Each of
 * eighteen known top-level keys, when present, is read with a typed getter and passed to the
 * matching setter. Callers read the result through getOrder.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.PlaceOrder;

import org.json.JSONObject;

public class PlaceOrderResponse extends APIResponse {
	/**
	 * The order is created up front, so getOrder never returns null. Keys missing from the reply
	 * leave the bean's own default values in place.
	 */
	private PlaceOrder order = new PlaceOrder();

	public PlaceOrderResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status"))
			status = obj.getInt("status");
		// Each key is checked with has first, so absent keys are skipped, but a present value that
		// cannot convert to the requested type throws. For example,
		// {"status":1,"fee":120.5,"reserveNum":2} sets status 1, fee 120.5 and reserveNum 2 and
		// leaves every other field untouched.
		if(obj.has("createTime"))
			order.setCreateTime(obj.getString("createTime"));
		if(obj.has("email"))
			order.setEmail(obj.getString("email"));
		if(obj.has("fee"))
			order.setFee(obj.getDouble("fee"));
		if(obj.has("fellowNum"))
			order.setFellowNum(obj.getInt("fellowNum"));
		if(obj.has("id"))
			order.setId(obj.getLong("id"));
		if(obj.has("mobile"))
			order.setMobile(obj.getString("mobile"));
		if(obj.has("name"))
			order.setName(obj.getString("name"));
		if(obj.has("remark"))
			order.setRemark(obj.getString("remark"));
		if(obj.has("orderNo"))
			order.setOrderNo(obj.getString("orderNo"));
		if(obj.has("state"))
			order.setState(obj.getInt("state"));
		if(obj.has("abbreviate"))
			order.setAbbreviate(obj.getString("abbreviate"));
		if(obj.has("symbol"))
			order.setSymbol(obj.getString("symbol"));
		if(obj.has("exchangeRate"))
			order.setExchangeRate(obj.getDouble("exchangeRate"));
		if(obj.has("date"))
			order.setDate(obj.getString("date"));
		if(obj.has("startTime"))
			order.setStartTime(obj.getString("startTime"));
		if(obj.has("endTime"))
			order.setEndTime(obj.getString("endTime"));
		if(obj.has("courtType"))
			order.setCourtType(obj.getString("courtType"));
		if(obj.has("reserveNum"))
			order.setReserveNum(obj.getInt("reserveNum"));
	}

	public PlaceOrder getOrder() {
		return order;
	}
}
