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

	public void setCountryCnName(String countryCnName) {
		this.countryCnName = countryCnName;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public void setCountryEnName(String countryEnName) {
		this.countryEnName = countryEnName;
	}

	public String getProvinceCnName() {
		return provinceCnName;
	}

	public void setProvinceCnName(String provinceCnName) {
		this.provinceCnName = provinceCnName;
	}

	public String getProvinceEnName() {
		return provinceEnName;
	}

	public void setProvinceEnName(String provinceEnName) {
		this.provinceEnName = provinceEnName;
	}

	public String getCityCnName() {
		return cityCnName;
	}

	public void setCityCnName(String cityCnName) {
		this.cityCnName = cityCnName;
	}

	public String getCityEnName() {
		return cityEnName;
	}

	public void setCityEnName(String cityEnName) {
		this.cityEnName = cityEnName;
	}
}
