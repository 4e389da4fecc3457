/*
 * Started service that gets one position and turns it into an address. onStartCommand tries the
 * last known position of each provider, and otherwise registers a listener on every enabled
 * provider with a timeout. Either path leads to onLocation, which stores latitude and longitude
 * and geocodes on a worker thread. Every outcome, whether success, failure or timeout, ends in
 * finish on the main thread. The finished flag and the single listener field keep a late position
 * or timeout from reporting twice, and the static handler must be set before the result arrives.
 */
package com.brirenia.itennis.service;

import ab.util.AbSharedUtil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brirenia.itennis.dao.LocationDao;

import java.util.List;
import java.util.Locale;

/**
 * Fixes the device's place once: the last known position (GPS, then network), or else the next
 * one within LocationDao.LOCATION_TIME_OUT, turned into city, province, district and street by
 * the Geocoder. The result is stored where LocationDao reads it, and the handler set with
 * {@link #setHandler(Handler)} gets LocationDao.LOCATION_SUCC with the city as obj, or
 * LocationDao.LOCATION_FAIL. Then the service stops.
 */
public class LocationService extends Service {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	/**
	 * Static, so it is shared by all starts and outlives the service instance; finish reads it
	 * once.
	 */
	private static Handler handler;

	/**
	 * All timeout and result posts go through this main-thread handler, so onLocation and
	 * onDestroy can cancel them with removeCallbacksAndMessages.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationManager locationManager;
	private LocationListener listener;
	/**
	 * Set by finish and onDestroy; once it is true, later positions and posts do nothing until the
	 * next start resets it.
	 */
	private boolean finished;

	/**
	 * Sets who is told the result of the next fix.
	 */
	public static void setHandler(Handler h) {
		handler = h;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// listener is non-null only while updates are requested, so a start during that wait
		// registers nothing new.
		if (listener != null) {
			// Already waiting for a position.
			return START_NOT_STICKY;
		}
		finished = false;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = getLastKnownLocation();
		if (last != null) {
			onLocation(last);
		} else {
			requestLocation();
		}
		return START_NOT_STICKY;
	}

	private Location getLastKnownLocation() {
		if (locationManager == null) {
			return null;
		}
		// GPS comes first in PROVIDERS, so a cached GPS fix wins over a network one, whatever
		// their ages.
		for (String provider : PROVIDERS) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				// No permission for this provider.
			} catch (IllegalArgumentException e) {
				// The device has no such provider.
			}
		}
		return null;
	}

	/**
	 * Waits for the first position of any enabled provider, at most LOCATION_TIME_OUT.
	 */
	private void requestLocation() {
		listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				onLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		boolean requested = false;
		if (locationManager != null) {
			for (String provider : PROVIDERS) {
				try {
					if (locationManager.isProviderEnabled(provider)) {
						// minTime 0 and minDistance 0 ask for every update, but only the first is
						// used because onLocation removes the listener. The callbacks run on the
						// main looper, the same thread as the timeout, so the two never overlap.
						locationManager.requestLocationUpdates(provider, 0, 0, listener,
								Looper.getMainLooper());
						requested = true;
					}
				} catch (SecurityException e) {
					// No permission for this provider.
				} catch (IllegalArgumentException e) {
					// The device has no such provider.
				}
			}
		}
		// With no enabled provider, the service fails at once instead of waiting out the timeout.
		if (!requested) {
			finish(null);
			return;
		}
		// If no position arrives in time, finish(null) reports a failure; onLocation cancels this
		// post.
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				finish(null);
			}
		}, LocationDao.LOCATION_TIME_OUT);
	}

	/**
	 * Stores the position and looks up its address off the main thread.
	 */
	private void onLocation(final Location location) {
		if (finished) {
			return;
		}
		// Removing the updates and the pending timeout first keeps the timeout from reporting a
		// failure while the address is being looked up.
		removeUpdates();
		mainHandler.removeCallbacksAndMessages(null);
		AbSharedUtil.putString(this, LocationDao.LATITUDE,
				String.valueOf(location.getLatitude()));
		AbSharedUtil.putString(this, LocationDao.LONGITUDE,
				String.valueOf(location.getLongitude()));
		// Geocoding can block on the network, so it runs off the main thread; the result comes
		// back to the main thread through mainHandler.
		new Thread() {
			public void run() {
				final Address address = getAddress(location);
				mainHandler.post(new Runnable() {
					public void run() {
						finish(address);
					}
				});
			}
		}.start();
	}

	private Address getAddress(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0);
			}
		} catch (Exception e) {
			// No network or no geocoding service: the place stays without an address.
		}
		return null;
	}

	/**
	 * Stores the address, tells the handler and stops. A null address (no position, or no
	 * address for it) reports a failure.
	 */
	private void finish(Address address) {
		if (finished) {
			return;
		}
		finished = true;
		removeUpdates();
		String city = null;
		if (address != null) {
			// The city falls back to the sub-admin area when locality is empty, and the street
			// falls back to the first address line.
			city = address.getLocality();
			if (TextUtils.isEmpty(city)) {
				city = address.getSubAdminArea();
			}
			String street = address.getThoroughfare();
			if (TextUtils.isEmpty(street)) {
				street = address.getAddressLine(0);
			}
			AbSharedUtil.putString(this, LocationDao.CITY, emptyIfNull(city));
			AbSharedUtil.putString(this, LocationDao.PROVINCE,
					emptyIfNull(address.getAdminArea()));
			AbSharedUtil.putString(this, LocationDao.DISTIRCT,
					emptyIfNull(address.getSubLocality()));
			AbSharedUtil.putString(this, LocationDao.STREET, emptyIfNull(street));
		}
		// Copied to a local, so a setHandler call between the null check and the send cannot
		// change the target.
		Handler target = handler;
		if (target != null) {
			// Success needs a non-empty city; an address with neither locality nor sub-admin area
			// reports LOCATION_FAIL, even though its other fields were stored.
			if (!TextUtils.isEmpty(city)) {
				target.sendMessage(target.obtainMessage(LocationDao.LOCATION_SUCC, city));
			} else {
				target.sendEmptyMessage(LocationDao.LOCATION_FAIL);
			}
		}
		stopSelf();
	}

	private static String emptyIfNull(String value) {
		return value == null ? "" : value;
	}

	private void removeUpdates() {
		if (listener != null && locationManager != null) {
			try {
				locationManager.removeUpdates(listener);
			} catch (SecurityException e) {
				// Nothing was registered.
			}
		}
		listener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finished = true;
		removeUpdates();
		// Cancels a pending timeout or result post; a worker thread that posts later still finds
		// finished true and does nothing.
		mainHandler.removeCallbacksAndMessages(null);
	}
}
