/*
 * Serializable pair of relative paths for a post video and its thumbnail, each read and written
 * plainly.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A video of a post and its thumbnail, both relative to the image host.
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private String video;
	/**
	 * Thumbnail path, separate from the video path.
	 */
	private String picture;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
