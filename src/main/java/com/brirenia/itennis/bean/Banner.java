/*
 * Read-only banner data bound from a reply, plus an image view slot that can be set; the data
 * fields have getters only.
 */
package com.brirenia.itennis.bean;

import android.widget.ImageView;

/**
 * One banner of a carousel: the picture path (relative to the image host), the page it links
 * to and the carousel type it belongs to. Banners are also cached in the local database.
 */
public class Banner {

	private long id;
	/** Carousel the banner belongs to; cached rows are looked up by this column. */
	private String type;
	private String image;
	private String url;
	/** The page view the carousel adapter builds; never stored nor parsed. */
	private transient ImageView imageView;

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
