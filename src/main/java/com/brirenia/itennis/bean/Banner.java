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

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
