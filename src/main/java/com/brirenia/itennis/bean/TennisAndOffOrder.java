/*
 * Event sign-up order with contact details, fellow count, remark, and fee with currency data. All
 * fields are read and written through plain accessors, except id, which has only a setter.
 */
package com.brirenia.itennis.bean;

/**
 * The user's sign-up order for an amateur or official event.
 */
public class TennisAndOffOrder {

	private long id;
	/** Order number. */
	private String ordeNo;
	/**
	 * Text, passed through without parsing.
	 */
	private String createTime;
	private String name;
	private String mobile;
	private String email;
	/** People coming along, the user not counted. */
	private int fellowNom;
	private String remark;
	/**
	 * A double like PlaceOrder's fee, so arithmetic on it may carry binary rounding.
	 */
	private double fee;
	private String abbreviate;
	private String symbol;
	/**
	 * Kept alongside fee; this class does not apply it to fee.
	 */
	private double exchangeRate;

	public void setId(long id) {
		this.id = id;
	}

	public String getOrdeNo() {
		return ordeNo;
	}

	public void setOrdeNo(String ordeNo) {
		this.ordeNo = ordeNo;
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

	public int getFellowNom() {
		return fellowNom;
	}

	/**
	 * Accepts any int, negative included; nothing here checks the count.
	 */
	public void setFellowNom(int fellowNom) {
		this.fellowNom = fellowNom;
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
