/*
 * Mutable form state for a court booking. Every field has a getter and setter and nothing is
 * checked, so the screens that fill it must keep hours and counts consistent.
 */
package com.brirenia.itennis.bean;

/**
 * The court booking being filled in: court type, date, hours, number of courts, the
 * computed cost and the contact details.
 */
public class CourtResever {

	private String courtType;
	/**
	 * Id of the court type named by courtType; the two are set separately.
	 */
	private long courtTypeId;
	/**
	 * Display text of the chosen day. week must be set alongside it, since nothing here derives
	 * one from the other.
	 */
	private String date;
	/** True when the date falls on a weekend, so weekend prices apply. */
	private boolean week;
	/** Start hour of the day, 0-24. */
	private int startTime;
	/** End hour of the day, 0-24. */
	private int endTime;
	/** Number of courts booked. */
	private int count;
	/** Total price: count times the price of every booked hour. */
	private double cost;
	private String name;
	private String phone;
	private String email;
	/**
	 * Null until set, like every other reference field here.
	 */
	private String remark;

	public String getCourtType() {
		return courtType;
	}

	public void setCourtType(String courtType) {
		this.courtType = courtType;
	}

	public long getCourtTypeId() {
		return courtTypeId;
	}

	public void setCourtTypeId(long courtTypeId) {
		this.courtTypeId = courtTypeId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isWeek() {
		return week;
	}

	public void setWeek(boolean week) {
		this.week = week;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getCost() {
		return cost;
	}

	/**
	 * Stores the figure as given. For example, 2 courts from 18 to 20, with the hours priced 100
	 * and 120, give 2 × (100 + 120) = 440.
	 */
	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
