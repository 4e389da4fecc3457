/*
 * Participant record with id, name and photo; it has no setters, so its fields can only be filled
 * by code that writes them directly.
 */
package com.brirenia.itennis.bean;

/**
 * A participant of an amateur event.
 */
public class Parameters {

	private long cid;
	private String cname;
	private String cphoto;

	public long getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getCphoto() {
		return cphoto;
	}
}
