/*
 * Mutable event message record bound from JSON. state stays a string, so compare it with "0" or
 * "1" as text, not as a number.
 */
package com.brirenia.itennis.bean;

/**
 * A message about an event the user takes part in; state "0" unread, "1" read.
 */
public class EventMsgData {

	private long id;
	private String title;
	private String content;
	private String date;
	/**
	 * Null when the reply omits state, which matches neither "0" nor "1".
	 */
	private String state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
