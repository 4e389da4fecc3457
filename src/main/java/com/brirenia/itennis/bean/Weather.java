/*
 * One day's weather as text fields; only date has a setter, so the rest come from code that fills
 * fields directly.
 */
package com.brirenia.itennis.bean;

/**
 * The weather of one day.
 */
public class Weather {

	private String date;
	private String weather;
	private String temperature;
	private String wind;
	private String dayPictureUrl;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}
}
