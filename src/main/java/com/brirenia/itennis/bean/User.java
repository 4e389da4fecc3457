/*
 * Serializable user record used both for the logged-in user and for users in lists, with login
 * fields, profile, place names and a friendship status. Nearly every field has a getter and
 * setter. headUrl is read-only, and the user number can be set through either setUserid or setuID.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A user of the app: the logged-in user (kept by UserDao) or any user shown in a list.
 */
public class User implements Serializable {

	/**
	 * Fixed so that User objects serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric id, distinct from the text userid; code needing one must not use the other.
	 */
	private long id;
	/** The user number the user chose, unlike the numeric id the server gives. */
	private String userid;
	/** The account name used to log in. */
	private String username;
	private String password;
	/** The nickname shown to others. */
	private String name;
	private String headPhoto;
	/**
	 * Read-only next to headPhoto; nothing here derives one from the other.
	 */
	private String headUrl;
	private String phone;
	private String email;
	private String gender;
	private String level;
	private String profession;
	private String country;
	private String countryenName;
	private String city;
	private String cityenName;
	private String district;
	private String districtenName;
	/** Friendship with the current user: "1" friends, "2" asks to be a friend (to agree to). */
	private String status;
	/** Whether the user is picked in a picker list; kept on the client only. */
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Same field as setuID below.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getHeadUrl() {
		return headUrl;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryenName() {
		return countryenName;
	}

	public void setCountryenName(String countryenName) {
		this.countryenName = countryenName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityenName() {
		return cityenName;
	}

	public void setCityenName(String cityenName) {
		this.cityenName = cityenName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictenName() {
		return districtenName;
	}

	public void setDistrictenName(String districtenName) {
		this.districtenName = districtenName;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Codes are strings, so compare with "1".equals(status); status == "1" would compare
	 * references.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Not transient, so it is written out with the other fields when serialized, even though it is
	 * client-only.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Sets the user number (the same value as {@link #getUserid()}); UserDao restores it with this.
	 */
	public void setuID(String uID) {
		// Writes the same field as setUserid, so whichever of the two runs last decides the value.
		this.userid = uID;
	}
}
