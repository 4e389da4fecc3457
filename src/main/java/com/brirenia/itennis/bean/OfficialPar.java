/*
 * Read-only participant record bound from JSON: id, username and head photo path, with getters
 * only.
 */
package com.brirenia.itennis.bean;

/**
 * A participant of an official event.
 */
public class OfficialPar {

	private long id;
	private String username;
	private String headPhoto;

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}
}
