/*
 * Pickable friend entry with id, name, photo and a selected flag, all writable.
 */
package com.brirenia.itennis.bean;

/**
 * A friend that can be picked, e.g. to be told about a post.
 */
public class SelectFriends {

	private long id;
	private String name;
	private String photo;
	/**
	 * Starts false and changes only through setSelected; each entry keeps its own flag.
	 */
	private boolean selected;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
