/*
 * Serializable group of users under one header. The caller sets both fields, and users must hold
 * Serializable elements for the group to serialize.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of friends or fans under one index header.
 */
public class MyFriendData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The group header shown above the users. */
	private String number;
	private List<User> users;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}
