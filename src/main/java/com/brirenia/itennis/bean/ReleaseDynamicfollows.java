/*
 * Read-only holder of the User who forwarded the post.
 */
package com.brirenia.itennis.bean;

/**
 * A forward of one of the user's own posts.
 */
public class ReleaseDynamicfollows {

	private User user;

	public User getUser() {
		return user;
	}
}
