/*
 * Read-only snapshot of an amateur event: its creator, schedule, place, fee and currency, places,
 * participants, and the viewer's sign-up and like state. Only the like count and the like flag
 * have setters, and each is changed separately.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * The details of an amateur event.
 * state: see menum.ActivityStatusEnum.
 * sf (the viewer's sign-up): "0" none, "1" paid, "2" cancelled, "3" unpaid, "5" event cancelled.
 */
public class TennisDetail {

	private int id;
	private String name;
	private String picture;
	/**
	 * Both state and sf are text codes, so they must be compared as strings, e.g. "1".equals(sf),
	 * not as numbers.
	 */
	private String state;
	private String sf;
	/** Id of the user who created the event. */
	private long fqrid;
	private String fqrname;
	private String fqrhead;
	private String fqrphone;
	private String startTime;
	private String endTime;
	private String deadline;
	private String address;
	private String court;
	private double latitude;
	private double longitude;
	private String distance;
	/**
	 * Fee is text while exchangeRate is a double, so any conversion must parse fee first.
	 */
	private String fee;
	private String currency;
	private String symbol;
	private double exchangeRate;
	private String level;
	private String details;
	/** Most people that may sign up. */
	private int attendeeNum;
	/** People signed up. */
	private int totalCount;
	/** The participants. */
	private List<Parameters> amatrue;
	private int likescount;
	/** Whether the viewer likes the event. */
	private boolean flag;
	/** Number of comments. */
	private String commcount;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getState() {
		return state;
	}

	public String getSf() {
		return sf;
	}

	public long getFqrid() {
		return fqrid;
	}

	public String getFqrname() {
		return fqrname;
	}

	public String getFqrhead() {
		return fqrhead;
	}

	public String getFqrphone() {
		return fqrphone;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getAddress() {
		return address;
	}

	public String getCourt() {
		return court;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDistance() {
		return distance;
	}

	public String getFee() {
		return fee;
	}

	public String getCurrency() {
		return currency;
	}

	public String getSymbol() {
		return symbol;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public String getLevel() {
		return level;
	}

	public String getDetails() {
		return details;
	}

	public int getAttendeeNum() {
		return attendeeNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<Parameters> getAmatrue() {
		return amatrue;
	}

	public int getLikescount() {
		return likescount;
	}

	public void setLikescount(int likescount) {
		this.likescount = likescount;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Does not change likescount: when flag goes from false to true, likescount must be raised
	 * separately, e.g. from 5 to 6.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getCommcount() {
		return commcount;
	}
}
