/*
 * Read-only pairing of a commenting User with the comment's text.
 */
package com.brirenia.itennis.bean;

/**
 * A comment of one of the user's own posts.
 */
public class ReleaseDynamiccomments {

	private User user;
	private String content;

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}
}
