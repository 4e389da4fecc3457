/*
 * Mutable holder for the sign-up form's inputs. All fields are strings and nothing is checked, so
 * the caller converts and validates them.
 */
package com.brirenia.itennis.bean;

/**
 * The sign-up form of an event: contact details, number of people and a note.
 */
public class EventSignBean {

	private String name;
	private String phone;
	private String email;
	/**
	 * count is text as typed, for example "2"; Integer.parseInt on it throws for empty or
	 * non-numeric input.
	 */
	private String count;
	private String note;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
