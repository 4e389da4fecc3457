/*
 * Read-only currency record bound from JSON: id, abbreviation and display symbol, with getters
 * only.
 */
package com.brirenia.itennis.bean;

/**
 * A currency an event fee can be given in.
 */
public class Currencys {

	private long id;
	private String abbreviate;
	private String symbol;

	public long getId() {
		return id;
	}

	public String getAbbreviate() {
		return abbreviate;
	}

	public String getSymbol() {
		return symbol;
	}
}
