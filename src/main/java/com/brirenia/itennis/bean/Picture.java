/*
 * Serializable holder of one post picture path, which is relative and needs the image host's
 * address before use.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A picture of a post, relative to the image host.
 */
public class Picture implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
