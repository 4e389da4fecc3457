/*
 * Mutable holder of a place: city, province, street, district and coordinates. Province and street
 * can only be set here, not read back.
 */
package com.brirenia.itennis.bean;

/**
 * The device's last known place, as LocationDao keeps it.
 */
public class TenezLocation {

	private String city;
	private String province;
	private String street;
	private String district;
	/** Latitude in degrees, as text. */
	private String lautitude;
	/**
	 * Like lautitude, held as text, so it must be parsed before any distance arithmetic and may
	 * hold any string.
	 */
	private String longitude;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLautitude() {
		return lautitude;
	}

	public void setLautitude(String lautitude) {
		this.lautitude = lautitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
