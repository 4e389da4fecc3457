/*
 * Mutable chat contact record; every field except id has a setter, so id is read-only here.
 */
package com.brirenia.itennis.bean;

/**
 * A chat contact kept in the local database: chat account, password, nickname and
 * head photo.
 */
public class MyEaseUser {

	/** Row id of the local database. */
	private int id;
	private String userName;
	private String passWord;
	private String nickName;
	private String headPhoto;

	/**
	 * Returns 0 for an instance created here rather than loaded, since nothing in this class sets
	 * it.
	 */
	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
