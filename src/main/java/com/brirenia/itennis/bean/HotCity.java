/*
 * Read-only hot city record with one name, bound from JSON and null if absent.
 */
package com.brirenia.itennis.bean;

/**
 * A hot city of the city picker.
 */
public class HotCity {

	private String name;

	public String getName() {
		return name;
	}
}
