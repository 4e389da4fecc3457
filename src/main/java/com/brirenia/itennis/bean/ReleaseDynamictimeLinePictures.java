/*
 * Read-only holder of one picture path of the user's post.
 */
package com.brirenia.itennis.bean;

/**
 * A picture of one of the user's own posts.
 */
public class ReleaseDynamictimeLinePictures {

	private String picture;

	public String getPicture() {
		return picture;
	}
}
