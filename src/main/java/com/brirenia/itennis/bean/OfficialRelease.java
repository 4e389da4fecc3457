/*
 * Mutable list item for official events or hot courts, bound from JSON by name, with a getter and
 * setter for every field.
 */
package com.brirenia.itennis.bean;

/**
 * An official event (or a court, for the hot court list) of a list.
 */
public class OfficialRelease {

	/**
	 * An int id, so it can't hold ids above Integer.MAX_VALUE, unlike the long ids elsewhere.
	 */
	private int id;
	private String name;
	private String picture;
	private String address;
	/**
	 * startTime is kept as a string; an item whose reply has no start time leaves it null.
	 */
	private String startTime;
	private double latitude;
	private double longitude;
	/**
	 * Distance arrives as text and is not computed from latitude and longitude here.
	 */
	private String distance;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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
}
