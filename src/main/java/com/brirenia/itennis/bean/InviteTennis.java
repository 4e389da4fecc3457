/*
 * Read-only amateur event list item bound from JSON, with getters only.
 */
package com.brirenia.itennis.bean;

/**
 * An amateur event of the event list.
 */
public class InviteTennis {

	/**
	 * An int id, unlike the long ids of most beans here, so it can't hold values above
	 * Integer.MAX_VALUE.
	 */
	private int id;
	private String name;
	private String date;
	private String address;
	private double latitude;
	private double longitude;
	private String distance;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getAddress() {
		return address;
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
}
