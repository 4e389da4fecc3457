/*
 * Holder for one history term string, set once at construction and read through getContent.
 */
package com.brirenia.itennis.adapter;

/**
 * One saved search term, shown by the search history adapters and kept as the tag of its row.
 */
public class SearchAutoData {

	private String content;

	public SearchAutoData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}
