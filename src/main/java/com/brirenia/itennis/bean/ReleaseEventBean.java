/*
 * Mutable draft of an event form in which every value, numbers and times included, is held as a
 * String, with the picture as a java.io.File. Country, city and district names have setters only,
 * while the other fields can be read back.
 */
package com.brirenia.itennis.bean;

import java.io.File;

/**
 * An amateur event being created, kept while the user leaves the screen.
 */
public class ReleaseEventBean {

	private String name;
	/**
	 * Times are text; nothing here parses them or checks that startTime, endTime and deadline come
	 * in order.
	 */
	private String startTime;
	private String endTime;
	private String deadline;
	private String address;
	private String countryName;
	private String cityName;
	private String districtName;
	private String court;
	/**
	 * fee and attendeeNum are strings, so an entry like "abc" is kept as is and any parsing must
	 * happen where they are used.
	 */
	private String fee;
	private String attendeeNum;
	private String level;
	private String phone;
	private String remark;
	/**
	 * Holds a File reference, that is a path, not the picture's bytes.
	 */
	private File picFile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getAttendeeNum() {
		return attendeeNum;
	}

	public void setAttendeeNum(String attendeeNum) {
		this.attendeeNum = attendeeNum;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}
}
