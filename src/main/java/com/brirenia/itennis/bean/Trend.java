package com.brirenia.itennis.bean;

/**
 * A topic: its picture, background picture and number of users joined.
 */
public class Trend {

	private long id;
	private String name;
	private String picture;
	private String backPicture;
	private int userNumbers;
	private String createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getBackPicture() {
		return backPicture;
	}

	public void setBackPicture(String backPicture) {
		this.backPicture = backPicture;
	}

	public int getUserNumbers() {
		return userNumbers;
	}

	public void setUserNumbers(int userNumbers) {
		this.userNumbers = userNumbers;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
