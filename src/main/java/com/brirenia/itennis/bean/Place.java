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
	private String distance;
	/** Booking number, for the user's booked courts. */
	private String orderNo;
	/** State of the court for the booking; 1 means the booking can no longer be cancelled. */
	private int courtState;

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

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getAbbreviate() {
		return abbreviate;
	}

	public void setAbbreviate(String abbreviate) {
		this.abbreviate = abbreviate;
	}

	public int getRatingLevel() {
		return ratingLevel;
	}

	public void setRatingLevel(int ratingLevel) {
		this.ratingLevel = ratingLevel;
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

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getCourtState() {
		return courtState;
	}

	public void setCourtState(int courtState) {
		this.courtState = courtState;
	}
}
