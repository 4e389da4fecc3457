/*
 * Mutable pair of a filter popup's row labels and its kind string; both are null until the caller
 * sets them.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * The rows and the kind of one filter popup (day, time, area or state).
 */
public class ChoiceBean {

	private List<String> data;
	private String type;

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
