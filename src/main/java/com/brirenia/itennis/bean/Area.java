/*
 * Plain holder of an area id and its names. Every field has a getter but only some have setters,
 * so the others get their values from JSON binding alone.
 */
package com.brirenia.itennis.bean;

/**
 * A country, province, city or district from the area lists; the keys are the JSON keys
 * of the area replies (Gson and fastjson bind them by name).
 */
public class Area {

	/**
	 * Stays 0 for an area bound from JSON without an id.
	 */
	private long id;
	private String countryName;
	/**
	 * Read-only like the other CnName and EnName fields of country, province and city: with no
	 * setter, these get their values from binding.
	 */
	private String countryCnName;
	private String countryEnName;
	private String provinceName;
	private String provinceCnName;
	private String provinceEnName;
	private String cityName;
	private String cityCnName;
	private String cityEnName;
	/**
	 * districtName has no CnName or EnName pair, unlike the levels above.
	 */
	private String districtName;
	/**
	 * cnName and enName carry no level prefix, unlike the country, province and city pairs above.
	 */
	private String cnName;
	private String enName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCnName() {
		return countryCnName;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCnName() {
		return provinceCnName;
	}

	public String getProvinceEnName() {
		return provinceEnName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCnName() {
		return cityCnName;
	}

	public String getCityEnName() {
		return cityEnName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}
}
