/*
 * Mutable price band record. Every field has a setter, but only the hours and the price have
 * getters.
 */
package com.brirenia.itennis.bean;

/**
 * A price band of a court type in whole hours, as used to work out a booking's cost.
 */
public class MyCourtPrice {

	private long id;
	private int startTime;
	private int endTime;
	/**
	 * Price of one hour inside the band, as a double, in the currency named by priceType.
	 */
	private double price;
	/** Currency abbreviation of the price. */
	private String priceType;

	public void setId(long id) {
		this.id = id;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
}
