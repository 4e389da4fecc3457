/*
 * Read-only holder of the User who liked the post.
 */
package com.brirenia.itennis.bean;

/**
 * A like of one of the user's own posts.
 */
public class ReleaseDynamiclikes {

	private User user;

	public User getUser() {
		return user;
	}
}
