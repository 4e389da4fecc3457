/*
 * Read-only court entry for the court lists, holding location, price range, rating and, for the
 * user's own bookings, the booking number and court state. No field has a setter, so values come
 * only from code that writes fields directly; unset numbers read 0 and unset strings null.
 */
package com.brirenia.itennis.bean;

/**
 * A court of the court lists; for the user's own courts also the booking it stands for.
 */
public class Place {

	private int id;
	private String name;
	private String headPhoto;
	private String address;
	private double minPrice;
	private double maxPrice;
	private String abbreviate;
	private int ratingLevel;
	private double latitude;
	private double longitude;
	/**
	 * Held as ready text, so nothing here computes it from latitude and longitude.
	 */
	private String distance;
	/** Booking number, for the user's booked courts. */
	private String orderNo;
	/** State of the court for the booking; 1 means the booking can no longer be cancelled. */
	private int courtState;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getAddress() {
		return address;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public String getAbbreviate() {
		return abbreviate;
	}

	public int getRatingLevel() {
		return ratingLevel;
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

	public String getOrderNo() {
		return orderNo;
	}

	public int getCourtState() {
		return courtState;
	}
}
