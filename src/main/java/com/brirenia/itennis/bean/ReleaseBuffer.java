/*
 * Draft holder for a post: type fields, topic, text and attached files, each set and read directly
 * with no checks.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * A post being written, kept while the user leaves the screen: text, topic and files.
 */
public class ReleaseBuffer {

	private String releaseType;
	private String type;
	private String topic;
	private String content;
	private List<FileBean> fileBeans;

	public String getReleaseType() {
		return releaseType;
	}

	public void setReleaseType(String releaseType) {
		this.releaseType = releaseType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<FileBean> getFileBeans() {
		return fileBeans;
	}

	/**
	 * Keeps the list passed in, not a copy, so later changes to that list also change the draft.
	 */
	public void setFileBeans(List<FileBean> fileBeans) {
		this.fileBeans = fileBeans;
	}
}
