/*
 * Read-only view of one post: name, date, place, distance and text. It also holds lists of
 * pictures, comments, likes and forwards, whose element types each wrap a picture path or a User.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * One of the user's own posts with its pictures, comments, likes and forwards.
 */
public class ReleaseDynamictimeline {

	private String name;
	private String date;
	private String address;
	private String distance;
	/** The text of the post. */
	private String centent;
	/**
	 * These lists are returned as stored, not copied, and are null when never filled, so callers
	 * must check before looping.
	 */
	private List<ReleaseDynamictimeLinePictures> timeLinePictures;
	private List<ReleaseDynamiccomments> comments;
	private List<ReleaseDynamiclikes> likes;
	private List<ReleaseDynamicfollows> follows;

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getCentent() {
		return centent;
	}

	public List<ReleaseDynamictimeLinePictures> getTimeLinePictures() {
		return timeLinePictures;
	}

	public List<ReleaseDynamiccomments> getComments() {
		return comments;
	}

	public List<ReleaseDynamiclikes> getLikes() {
		return likes;
	}

	public List<ReleaseDynamicfollows> getFollows() {
		return follows;
	}
}
