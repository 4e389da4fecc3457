/*
 * Read-only comment record for official events and courts. It has the same shape as CommentMsg
 * except for the field name userId.
 */
package com.brirenia.itennis.bean;

/**
 * A comment on an official event or on a court.
 */
public class CommentOfficial {

	private long id;
	/**
	 * Binds the camel-case "userId" key; a reply sending "userid" leaves it 0.
	 */
	private long userId;
	private String name;
	private String headPhoto;
	private String date;
	private String content;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
