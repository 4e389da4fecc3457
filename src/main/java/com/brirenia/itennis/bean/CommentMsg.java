/*
 * Read-only amateur event comment bound from the "comments" array of TennisCommentResponse; only
 * id has a setter.
 */
package com.brirenia.itennis.bean;

/**
 * A comment on an amateur event.
 */
public class CommentMsg {

	private long id;
	/**
	 * Spelled userid here, unlike CommentOfficial's userId, so it binds only the lowercase JSON
	 * key.
	 */
	private long userid;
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

	public long getUserid() {
		return userid;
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
