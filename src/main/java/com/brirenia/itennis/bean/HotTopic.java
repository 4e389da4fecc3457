/*
 * Mutable topic record bound from JSON, with a getter and setter for every field.
 */
package com.brirenia.itennis.bean;

/**
 * A topic of the hot topic list.
 */
public class HotTopic {

	private long id;
	private String name;
	private String picture;
	private String content;
	/**
	 * An int count that stays 0 when the reply omits it; setJoinNum lets a screen adjust it in
	 * place.
	 */
	private int joinNum;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
}
