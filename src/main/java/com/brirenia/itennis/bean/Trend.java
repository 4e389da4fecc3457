/*
 * Read-only topic record with id, name, two picture paths, member count and creation time;
 * createTime is text and nothing here parses it.
 */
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

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getBackPicture() {
		return backPicture;
	}

	public int getUserNumbers() {
		return userNumbers;
	}

	public String getCreateTime() {
		return createTime;
	}
}
