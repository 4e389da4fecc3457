/*
 * City group for the picker: a list of City entries, each just a name, returned as stored and null
 * if unfilled.
 */
package com.brirenia.itennis.bean;

import java.util.List;

/**
 * A group of cities of the city picker (home or abroad).
 */
public class SelcectCity {

	private List<SelcectCity.City> citys;

	public List<SelcectCity.City> getCitys() {
		return citys;
	}

	/**
	 * A city of a group.
	 */
	public static class City {

		private String name;

		public String getName() {
			return name;
		}
	}
}
