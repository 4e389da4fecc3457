/*
 * A Robolectric shadow that makes every Geocoder report itself present. It answers any coordinates
 * with the one address a test set, or with nothing before one is set.
 */
package com.brirenia.itennis;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Geocoder for tests (@Config(shadows = TestGeocoder.class)): answers the address a test sets, for
 * every Geocoder that the app creates.
 */
@Implements(Geocoder.class)
public class TestGeocoder {

	/**
	 * Static, so it is shared by all Geocoders and stays set across tests until it is set again.
	 */
	private static Address address;

	/** The place the device is at: the test's city and district. */
	public static void setPlace(String city, String district) {
		address = new Address(Locale.getDefault());
		address.setLocality(city);
		address.setSubLocality(district);
		// The city also fills the admin area, so code reading either field gets the same value.
		address.setAdminArea(city);
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> list = new ArrayList<Address>();
		// Coordinates and maxResults are ignored; the list holds at most this one address.
		if (address != null) {
			list.add(address);
		}
		return list;
	}
}
