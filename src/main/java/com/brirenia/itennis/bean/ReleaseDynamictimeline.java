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
	private List<ReleaseDynamictimeLinePictures> timeLinePictures;
	private List<ReleaseDynamiccomments> comments;
	private List<ReleaseDynamiclikes> likes;
	private List<ReleaseDynamicfollows> follows;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCentent() {
		return centent;
	}

	public void setCentent(String centent) {
		this.centent = centent;
	}

	public List<ReleaseDynamictimeLinePictures> getTimeLinePictures() {
		return timeLinePictures;
	}

	public void setTimeLinePictures(List<ReleaseDynamictimeLinePictures> timeLinePictures) {
		this.timeLinePictures = timeLinePictures;
	}

	public List<ReleaseDynamiccomments> getComments() {
		return comments;
	}

	public void setComments(List<ReleaseDynamiccomments> comments) {
		this.comments = comments;
	}

	public List<ReleaseDynamiclikes> getLikes() {
		return likes;
	}

	public void setLikes(List<ReleaseDynamiclikes> likes) {
		this.likes = likes;
	}

	public List<ReleaseDynamicfollows> getFollows() {
		return follows;
	}

	public void setFollows(List<ReleaseDynamicfollows> follows) {
		this.follows = follows;
	}
}
