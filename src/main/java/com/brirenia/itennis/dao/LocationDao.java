/*
 * Reads and clears a location stored in shared preferences through AbSharedUtil, and builds a
 * TenezLocation from it. The preference keys are the string constants declared here. The first
 * getInstance call creates the single instance and keeps its Context. Timing and result-code
 * constants are exposed for callers.
 */
package com.brirenia.itennis.dao;

import ab.util.AbSharedUtil;

import android.content.Context;

import com.brirenia.itennis.bean.TenezLocation;

public class LocationDao {
	public final static int LOCATION_TIME = 30*1000;
	public final static int LOCATION_TIME_OUT = 20*1000;
	/**
	 * Equal to 2147483637, and LOCATION_FAIL to 2147483636. They are two distinct codes at the top
	 * of the int range.
	 */
	public final static int LOCATION_SUCC = 0x7fffffff - 10;
	public final static int LOCATION_FAIL = 0x7fffffff - 11;
	
	public final static String CITY = "city";
	public final static String PROVINCE = "province";
	public final static String STREET = "street";
	public final static String DISTIRCT = "district";
	
	public final static String LATITUDE = "latitude";//纬度
	public final static String LONGITUDE = "longitude";//经度
	
	public static LocationDao instance;
	private Context mContext;
	
	/**
	 * Static and shared across callers, and null until something assigns it.
	 */
	public static String choicedCity = null;
	
	private LocationDao(){
		
	}
	
	public static LocationDao getInstance(Context mContext){
		
		if(instance == null){
			instance = new LocationDao();
			instance.mContext = mContext;
		}
		
		return instance;
	}
	
	public TenezLocation getLocation(){
		
		TenezLocation tenezLocation = new TenezLocation();
		// Every field, including latitude and longitude, is copied as a stored string and is never
		// parsed.
		tenezLocation.setCity(AbSharedUtil.getString(mContext,CITY));
		tenezLocation.setProvince(AbSharedUtil.getString(mContext, PROVINCE));
		tenezLocation.setStreet(AbSharedUtil.getString(mContext, STREET));
		tenezLocation.setDistrict(AbSharedUtil.getString(mContext, DISTIRCT));
		tenezLocation.setLautitude(AbSharedUtil.getString(mContext, LATITUDE));
		tenezLocation.setLongitude(AbSharedUtil.getString(mContext, LONGITUDE));
		
		return tenezLocation;
	}

	public void delLocInfo() {
		// The keys are overwritten with empty strings, not removed, so getLocation still returns a
		// TenezLocation with empty fields and never null.
		AbSharedUtil.putString(mContext, CITY, "");
		AbSharedUtil.putString(mContext, PROVINCE, "");
		AbSharedUtil.putString(mContext, STREET, "");
		AbSharedUtil.putString(mContext, LATITUDE, "");
		AbSharedUtil.putString(mContext, DISTIRCT, "");
		AbSharedUtil.putString(mContext, LONGITUDE, "");
	}	
}
