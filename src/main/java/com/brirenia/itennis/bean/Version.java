/*
 * Serializable description of an update: numeric version code, display name, download address and
 * description, all read and written plainly.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * The latest app version offered for update.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric, so versions order by value: 12 is above 9, while comparing versionName as text
	 * would put "9" after "12".
	 */
	private long versionCode;
	private String versionName;
	/** Where the package is downloaded from. */
	private String url;
	private String description;

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
