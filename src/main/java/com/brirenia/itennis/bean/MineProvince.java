/*
 * Serializable province with two names and getters only, so binding is how it gets filled.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

/**
 * A province offered by the second city picker.
 */
public class MineProvince implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cnName;
	private String enName;

	public String getCnName() {
		return cnName;
	}

	public String getEnName() {
		return enName;
	}
}
