/*
 * Mutable, Serializable comment record used in Dynamic's comment list and in the all-comments
 * reply. The reply flag decides how id, user and the author fields are read.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A comment on a post (id, user its author), or a reply to one: reply true, replyId the reply's
 * own id, id the comment answered, userId, name and headUrl the reply's author, user the user
 * answered.
 */
public class Comment implements Serializable {

	/**
	 * Fixed at 1 so serialized comments stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * A nested User, bound whole. It must be Serializable too, or serializing the comment fails.
	 */
	private User user;
	private long userId;
	private String name;
	private String content;
	/**
	 * False by default, so a bound comment without "reply" counts as a plain comment whose id is
	 * its own.
	 */
	private boolean reply;
	private long replyId;
	private String time;
	private String headUrl;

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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
