/*
 * Event details bound from JSON. All fields have getters, but only the like and collection flags
 * and their counts have setters, so a screen can change those in place while the rest stays as
 * received.
 */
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
	/**
	 * Compare state with the codes in the class comment; an absent key leaves 0, which is none of
	 * them.
	 */
	private int state;
	/**
	 * myState defaults to 0, so a reply without it reads as not signed up.
	 */
	private int myState;
	private String startTime;
	private String endTime;
	private String deadline;
	private String address;
	private String courtName;
	private double latitude;
	private double longitude;
	/**
	 * fee is text and must be parsed before any arithmetic; exchangeRate is 0.0 when the reply
	 * omits it.
	 */
	private String fee;
	private String currency;
	private String symbol;
	private double exchangeRate;
	/** Most people that may sign up. */
	private int participantsNum;
	/** People signed up. */
	private int joinNum;
	/**
	 * Null when the reply omits the list; an empty JSON array gives an empty list.
	 */
	private List<OfficialPar> attendeeUser;
	private int commentsNum;
	/**
	 * like and likesNum are separate fields, and setLike does not change likesNum, so a toggle
	 * must update both.
	 */
	private boolean like;
	private int likesNum;
	/**
	 * The same holds for collection and collectionNum.
	 */
	private boolean collection;
	private int collectionNum;
	/**
	 * The strings from condition to others are free text with getters only; each is null when its
	 * key is absent.
	 */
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

	public String getPicture() {
		return picture;
	}

	public int getState() {
		return state;
	}

	public int getMyState() {
		return myState;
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

	public String getCourtName() {
		return courtName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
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

	public int getParticipantsNum() {
		return participantsNum;
	}

	/**
	 * With participantsNum 32 and joinNum 30, 32 − 30 = 2 places remain. joinNum is a separate
	 * count and is not taken from the size of attendeeUser.
	 */
	public int getJoinNum() {
		return joinNum;
	}

	public List<OfficialPar> getAttendeeUser() {
		return attendeeUser;
	}

	public int getCommentsNum() {
		return commentsNum;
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

	public String getHost() {
		return host;
	}

	public String getOrganizer() {
		return organizer;
	}

	public String getCoorganizer() {
		return coorganizer;
	}

	public String getDirector() {
		return director;
	}

	public String getSponsor() {
		return sponsor;
	}

	public String getTitleSponsor() {
		return titleSponsor;
	}

	public String getBallBrand() {
		return ballBrand;
	}

	public String getContent() {
		return content;
	}

	public String getRules() {
		return rules;
	}

	public String getNotice() {
		return notice;
	}

	public String getPrize() {
		return prize;
	}

	public String getOthers() {
		return others;
	}
}
