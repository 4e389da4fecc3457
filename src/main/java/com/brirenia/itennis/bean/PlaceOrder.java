/*
 * Court booking with its schedule, contact details, people count, and fee with currency data.
 * Every field is readable and writable through accessors except the id, which has only a setter.
 */
package com.brirenia.itennis.bean;

/**
 * A court booking. state: 1 booked, 2 unpaid, 3 to pay, 4 cancelling, 5 cancelled.
 */
public class PlaceOrder {

	private long id;
	private String orderNo;
	/**
	 * setState accepts any int, so keeping the value within the codes 1 to 5 from the class
	 * comment is up to the caller.
	 */
	private int state;
	/**
	 * Date and times are kept as text; nothing here parses them or checks that startTime is before
	 * endTime.
	 */
	private String date;
	private String startTime;
	private String endTime;
	private String courtType;
	/**
	 * reserveNum and fellowNum are plain ints with no range check, so zero or negative values pass
	 * through unchanged.
	 */
	private int reserveNum;
	private String createTime;
	private String name;
	private String mobile;
	private String email;
	private int fellowNum;
	private String remark;
	/**
	 * A double, so sums of fees can pick up binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double fee;
	private String abbreviate;
	private String symbol;
	/**
	 * Stored next to fee as given; this class never converts fee by this rate.
	 */
	private double exchangeRate;

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCourtType() {
		return courtType;
	}

	public void setCourtType(String courtType) {
		this.courtType = courtType;
	}

	public int getReserveNum() {
		return reserveNum;
	}

	public void setReserveNum(int reserveNum) {
		this.reserveNum = reserveNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getFellowNum() {
		return fellowNum;
	}

	public void setFellowNum(int fellowNum) {
		this.fellowNum = fellowNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getAbbreviate() {
		return abbreviate;
	}

	public void setAbbreviate(String abbreviate) {
		this.abbreviate = abbreviate;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}
}
