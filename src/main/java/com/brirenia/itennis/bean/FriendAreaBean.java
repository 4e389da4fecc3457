/*
 * Read-only area names bound from JSON, each level in a CnName and an EnName field. With no
 * setters they get values from binding, and an absent key leaves null.
 */
package com.brirenia.itennis.bean;

/**
 * Where a user lives, in Chinese and English names.
 */
public class FriendAreaBean {

	private String countryCnName;
	private String countryEnName;
	private String provinceCnName;
	private String provinceEnName;
	private String cityCnName;
	private String cityEnName;

	public String getCountryCnName() {
		return countryCnName;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public String getProvinceCnName() {
		return provinceCnName;
	}

	public String getProvinceEnName() {
		return provinceEnName;
	}

	public String getCityCnName() {
		return cityCnName;
	}

	public String getCityEnName() {
		return cityEnName;
	}
}
