/*
 * A serializable top-up order of number and amount, read and written only through its getters and
 * setters.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A top-up order: its number and the amount to pay.
 */
public class Order implements Serializable {

	/**
	 * Kept fixed so that instances stored earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private double amount;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
