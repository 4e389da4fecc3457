package com.brirenia.itennis.bean;

import java.util.List;

/**
 * The details of an official event.
 * state: 1 registration open, 2 registration closed, 3 in progress, 4 ended.
 * myState: 0 not signed up, 1 paid, 2 sign-up cancelled, 3 unpaid.
 */
public class OfficialReleaseDetail {

	private String name;
	private String picture;
	private int state;
	private int myState;
	private String startTime;
	private String endTime;
	private String deadline;
	private String address;
	private String courtName;
	private double latitude;
	private double longitude;
	private String fee;
	private String currency;
	private String symbol;
	private double exchangeRate;
	/** Most people that may sign up. */
	private int participantsNum;
	/** People signed up. */
	private int joinNum;
	private List<OfficialPar> attendeeUser;
	private int commentsNum;
	private boolean like;
	private int likesNum;
	private boolean collection;
	private int collectionNum;
	private String condition;
	private String host;
	private String organizer;
	private String coorganizer;
	private String director;
	private String sponsor;
	private String titleSponsor;
	private String ballBrand;
	private String content;
	private String rules;
	private String notice;
	private String prize;
	private String others;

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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getMyState() {
		return myState;
	}

	public void setMyState(int myState) {
		this.myState = myState;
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

	public String getCourtName() {
		return courtName;
	}

	public void setCourtName(String courtName) {
		this.courtName = courtName;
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

	public int getParticipantsNum() {
		return participantsNum;
	}

	public void setParticipantsNum(int participantsNum) {
		this.participantsNum = participantsNum;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public List<OfficialPar> getAttendeeUser() {
		return attendeeUser;
	}

	public void setAttendeeUser(List<OfficialPar> attendeeUser) {
		this.attendeeUser = attendeeUser;
	}

	public int getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(int commentsNum) {
		this.commentsNum = commentsNum;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public int getLikesNum() {
		return likesNum;
	}

	public void setLikesNum(int likesNum) {
		this.likesNum = likesNum;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getCoorganizer() {
		return coorganizer;
	}

	public void setCoorganizer(String coorganizer) {
		this.coorganizer = coorganizer;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getTitleSponsor() {
		return titleSponsor;
	}

	public void setTitleSponsor(String titleSponsor) {
		this.titleSponsor = titleSponsor;
	}

	public String getBallBrand() {
		return ballBrand;
	}

	public void setBallBrand(String ballBrand) {
		this.ballBrand = ballBrand;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}
}
