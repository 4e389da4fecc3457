/*
 * Read-only profile record bound from JSON, with getters only.
 */
package com.brirenia.itennis.bean;

/**
 * The public profile of a user shown on the user's page.
 */
public class FriendMsgData {

	/**
	 * The long id and the String userid below are separate fields of different types; neither is
	 * derived from the other here.
	 */
	private long id;
	/** The user number the user chose. */
	private String userid;
	private String name;
	private String headPhoto;
	private String gender;
	private String level;
	private String profession;

	public long getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getGender() {
		return gender;
	}

	public String getLevel() {
		return level;
	}

	public String getProfession() {
		return profession;
	}
}
