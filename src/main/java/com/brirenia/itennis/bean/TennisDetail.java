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

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSf() {
		return sf;
	}

	public void setSf(String sf) {
		this.sf = sf;
	}

	public long getFqrid() {
		return fqrid;
	}

	public void setFqrid(long fqrid) {
		this.fqrid = fqrid;
	}

	public String getFqrname() {
		return fqrname;
	}

	public void setFqrname(String fqrname) {
		this.fqrname = fqrname;
	}

	public String getFqrhead() {
		return fqrhead;
	}

	public void setFqrhead(String fqrhead) {
		this.fqrhead = fqrhead;
	}

	public String getFqrphone() {
		return fqrphone;
	}

	public void setFqrphone(String fqrphone) {
		this.fqrphone = fqrphone;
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

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getAttendeeNum() {
		return attendeeNum;
	}

	public void setAttendeeNum(int attendeeNum) {
		this.attendeeNum = attendeeNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Parameters> getAmatrue() {
		return amatrue;
	}

	public void setAmatrue(List<Parameters> amatrue) {
		this.amatrue = amatrue;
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

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getCommcount() {
		return commcount;
	}

	public void setCommcount(String commcount) {
		this.commcount = commcount;
	}
}
