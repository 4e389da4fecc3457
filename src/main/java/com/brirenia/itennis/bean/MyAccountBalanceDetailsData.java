/*
 * Read-only statement entry bound from JSON, with getters only.
 */
package com.brirenia.itennis.bean;

/**
 * One entry of the account statement.
 */
public class MyAccountBalanceDetailsData {

	private long id;
	private String name;
	private String content;
	private String date;
	/**
	 * price is a double, so amounts like 0.1 are not exact; abbreviate is kept beside it as text.
	 */
	private double price;
	private String abbreviate;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public double getPrice() {
		return price;
	}

	public String getAbbreviate() {
		return abbreviate;
	}
}
