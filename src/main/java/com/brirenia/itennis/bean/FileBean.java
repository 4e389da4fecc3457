/*
 * Holds one chosen media item. The type is fixed at construction and the files are set afterwards,
 * so both files stay null until their setters run.
 */
package com.brirenia.itennis.bean;

import java.io.File;

/**
 * A picture or a video chosen for a post; a video also carries its thumbnail as picture.
 */
public class FileBean {

	private String type;
	private File picFile;
	private File video;

	/**
	 * @param type "video" for a video, otherwise a picture
	 */
	public FileBean(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}

	public File getVideo() {
		return video;
	}

	public void setVideo(File video) {
		this.video = video;
	}
}
