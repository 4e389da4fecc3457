/*
 * Serializable timeline post bound from JSON, with nested User, Picture, Video and Comment lists.
 * Every field except trend has a setter, so a shown post can be changed in place.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the timeline with its pictures or video, comments, likes and forwards.
 */
public class Dynamic implements Serializable {

	/**
	 * Serializing a post also serializes its nested users, pictures, videos and comments, so those
	 * types must be Serializable as well.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private User user;
	private String timelineType;
	private String content;
	/** Id of the topic the post joined. */
	private long trendId;
	/**
	 * trend has only a getter, unlike trendId and trendName, so it gets its value from binding.
	 */
	private String trend;
	private String trendName;
	private String address;
	/** Whether the author shows where the post was made. */
	private boolean position;
	/**
	 * latitude and longitude are 0.0 when the reply omits them, which can't be told apart from a
	 * real coordinate at 0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * distance is kept as the string the server sends; nothing here derives it from latitude and
	 * longitude.
	 */
	private String distance;
	private String createTime;
	/** Whether the current user likes the post. */
	private boolean myLikes;
	/** Whether the comment list is shown in full; kept on the client only. */
	private boolean expend;
	/**
	 * The lists stay null when the reply omits them, so check for null before iterating; an empty
	 * array gives an empty list.
	 */
	private List<Picture> timeLinePictures;
	private List<Video> timeLineVideo;
	private List<Comment> comments;
	/**
	 * likes holds the users who liked the post. It is separate from myLikes, so updating one
	 * leaves the other as it was.
	 */
	private List<User> likes;
	/** Users who forwarded the post. */
	private List<User> follows;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTimelineType() {
		return timelineType;
	}

	public void setTimelineType(String timelineType) {
		this.timelineType = timelineType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTrendId() {
		return trendId;
	}

	public void setTrendId(long trendId) {
		this.trendId = trendId;
	}

	public String getTrend() {
		return trend;
	}

	public String getTrendName() {
		return trendName;
	}

	public void setTrendName(String trendName) {
		this.trendName = trendName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isPosition() {
		return position;
	}

	public void setPosition(boolean position) {
		this.position = position;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isMyLikes() {
		return myLikes;
	}

	/**
	 * Only flips the flag; it neither adds nor removes the current user in likes.
	 */
	public void setMyLikes(boolean myLikes) {
		this.myLikes = myLikes;
	}

	public boolean isExpend() {
		return expend;
	}

	/**
	 * The field is not transient, so the flag survives Java serialization of the post, and it
	 * starts false for every freshly bound one.
	 */
	public void setExpend(boolean expend) {
		this.expend = expend;
	}

	public List<Picture> getTimeLinePictures() {
		return timeLinePictures;
	}

	public void setTimeLinePictures(List<Picture> timeLinePictures) {
		this.timeLinePictures = timeLinePictures;
	}

	public List<Video> getTimeLineVideo() {
		return timeLineVideo;
	}

	public void setTimeLineVideo(List<Video> timeLineVideo) {
		this.timeLineVideo = timeLineVideo;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<User> getLikes() {
		return likes;
	}

	public void setLikes(List<User> likes) {
		this.likes = likes;
	}

	public List<User> getFollows() {
		return follows;
	}

	public void setFollows(List<User> follows) {
		this.follows = follows;
	}
}
