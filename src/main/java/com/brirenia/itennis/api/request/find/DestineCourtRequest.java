/*
 * Submits a court booking to the destineCourt path. The constructor captures the user, court,
 * contact details, date, time range, payment amount, number of courts and time piece.
 * getRequestParams maps these onto "user.id", "court.id", "courtPiece.id" and "orders.*" keys. The
 * reply is parsed as a ModifyNameResponse and handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class DestineCourtRequest extends ApiRequest<ModifyNameResponse> {
	private long userId;
	private long courtId;
	private String eamil;
	private String phone;
	private String name;
	private String remark;
	private String date;
	private String startDate;
	private String endDate;
	private double payAmout;
	private long destineCourtNum; // 订场数量
	private long courtPieceId;

	/**
	 * Every argument is stored unchanged, with no check on the date strings or on payAmout, so
	 * callers must pass them in the form the service accepts.
	 */
	public DestineCourtRequest(long userId, long courtId, String eamil,
			String phone, String name, String remark, String date,
			String startDate, String endDate, double payAmout,
			long destineCourtNum, long courtPieceId) {
		this.userId = userId;
		this.courtId = courtId;
		this.eamil = eamil;
		this.phone = phone;
		this.name = name;
		this.remark = remark;
		this.date = date;
		this.startDate = startDate;
		this.endDate = endDate;
		this.payAmout = payAmout;
		this.destineCourtNum = destineCourtNum;
		this.courtPieceId = courtPieceId;

	}

	@Override
	protected String getServiceComponent() {

		return "/wangqiu/front/court/destineCourt";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("court.id", courtId);
		params.put("orders.email", eamil);
		params.put("orders.mobile", phone);
		params.put("orders.name", name);
		params.put("orders.remark", remark);
		params.put("orders.appointDate", date);
		params.put("orders.startTime", startDate);
		params.put("orders.endTime", endDate);
		params.put("orders.payAmout", payAmout);
		// destineCourtNum travels as "orders.destineCourtNo", and payAmout keeps its spelling in
		// "orders.payAmout"; these keys must stay exactly as written.
		params.put("orders.destineCourtNo", destineCourtNum);
		params.put("courtPiece.id", courtPieceId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(result);
		responseHandler.handleResponse(response);
	}

}
