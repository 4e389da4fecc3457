/*
 * Keeps the logged-in user's profile in shared preferences, one AbSharedUtil entry per field, and
 * rebuilds a User from those entries. A non-zero USER_ID marks that a user is stored. saveUser
 * writes that id, getUser returns null when the id is 0, and deleteUser resets it to 0 and blanks
 * the other fields. The device address has its own key with separate save, get and delete methods,
 * so deleting the user leaves it in place.
 */
package com.brirenia.itennis.dao;

import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;

import android.content.Context;

import com.brirenia.itennis.bean.User;

public class UserDao {

	//用户ID
	public static final String USER_ID = "user_id";
	public static final String USER_DISTRICT = "district_city";
	public static final String USER_DISTRICTEN = "district_cityen";
	public static final String USER_CITY = "user_city";
	public static final String USER_CITYEN = "user_cityen";
	public static final String USER_COUNTRY = "user_country";
	public static final String USER_COUNTRYEN = "user_countryen";
	/**
	 * NAME is filled from getName and USER_NAME from getUsername, so the two keys hold different
	 * values.
	 */
	public static final String NAME = "name";
	//用户ID
	public static final String USER_UID = "user_uid";
	//用户昵称
	public static final String USER_NAME = "user_name";
	//用户头像
	public static final String USER_PORTRAIT = "user_photo";
	//用户性别
	public static final String USER_GENDER = "user_gender";
	//用户邮箱
	public static final String USER_EMAIL = "user_email";
	//用户手机号码
	public static final String USER_PHONE = "user_phone";
	//用户等级
	public static final String USER_LEVEL = "user_level";
	//设备地址
	public static final String USER_UOTTADREESS = "user_uottadreess";
	//用户密码
	public static final String USER_PWD = "user_password";
	//登录类型
	public static final String LOGIN_TYPE = "login_type";
	//手机登陆
	public static final String TYPE_APP = "type_app";
	//Facebook登陆
	public static final String TYPE_FACE = "type_facebook";
	//微信登陆
	public static final String TYPE_WECHAT = "type_wechat";

	//用户职业
	public static final String USER_PROFESSION = "user_profession";
	/**
	 * The Context from the first getInstance call. Later calls keep using it.
	 */
	private Context mContext;

	public static UserDao instance;

	private UserDao(){

	}

	/**
	 * 创建单例
	 */
	public static UserDao getInstance(Context mContext){

		// The instance is created lazily on the first call, and only that call's Context is
		// stored.
		if (instance == null) {

			instance = new UserDao();
			instance.mContext = mContext;
		}

		return instance;
	}

	/**
	 * 储存App用户信息
	 */
	public void saveUser(User user){
		if(user != null){
			// A User whose id is 0 is still written, but getUser will then treat it as absent and
			// return null.
			AbSharedUtil.putLong(mContext, USER_ID, user.getId());
			AbSharedUtil.putString(mContext, USER_NAME, AbStrUtil.parseEmpty(user.getUsername()));
			AbSharedUtil.putString(mContext, NAME, AbStrUtil.parseEmpty(user.getName()));
			AbSharedUtil.putString(mContext, USER_PHONE, AbStrUtil.parseEmpty(user.getPhone()));
			AbSharedUtil.putString(mContext, USER_PORTRAIT, AbStrUtil.parseEmpty(user.getHeadPhoto()));
			AbSharedUtil.putString(mContext, USER_EMAIL, AbStrUtil.parseEmpty(user.getEmail()));
			// Written from getUserid and read back in getUser through setuID.
			AbSharedUtil.putString(mContext, USER_UID, AbStrUtil.parseEmpty(user.getUserid()));
			AbSharedUtil.putString(mContext, USER_LEVEL, AbStrUtil.parseEmpty(user.getLevel()));
			AbSharedUtil.putString(mContext, USER_GENDER, AbStrUtil.parseEmpty(user.getGender()));
			AbSharedUtil.putString(mContext, USER_COUNTRY, AbStrUtil.parseEmpty(user.getCountry()));
			AbSharedUtil.putString(mContext, USER_COUNTRYEN, AbStrUtil.parseEmpty(user.getCountryenName()));
			AbSharedUtil.putString(mContext, USER_CITY, AbStrUtil.parseEmpty(user.getCity()));
			AbSharedUtil.putString(mContext, USER_CITYEN, AbStrUtil.parseEmpty(user.getCityenName()));
			AbSharedUtil.putString(mContext, USER_DISTRICT, AbStrUtil.parseEmpty(user.getDistrict()));
			AbSharedUtil.putString(mContext, USER_DISTRICTEN, AbStrUtil.parseEmpty(user.getDistrictenName()));
			AbSharedUtil.putString(mContext, USER_PWD, AbStrUtil.parseEmpty(user.getPassword()));
			AbSharedUtil.putString(mContext, USER_PROFESSION, AbStrUtil.parseEmpty(user.getProfession()));
			AbSharedUtil.putString(mContext, USER_PROFESSION, AbStrUtil.parseEmpty(user.getProfession()));
		}
	}

	/**
	 * 储存设备地址
	 */
	public void saveDeviceAdreess(String adreesValue){
		 // The value is stored as given, with no null or empty check.
		 AbSharedUtil.putString(mContext, USER_UOTTADREESS, adreesValue);
	}


	/**
	 * 获取App用户信息
	 * @return App用户信息，未登录时为null
	 */
	public User getUser(){
		User mUser = null;
		long userId = AbSharedUtil.getLong(mContext, USER_ID);
		// After deleteUser, or before any saveUser, the id reads 0, so no User is built and null
		// is returned.
		if(userId!=0){
			mUser = new User();
			mUser.setId(userId);
			mUser.setHeadPhoto(AbSharedUtil.getString(mContext, USER_PORTRAIT));
			mUser.setPhone(AbSharedUtil.getString(mContext, USER_PHONE));
			mUser.setUsername(AbSharedUtil.getString(mContext, USER_NAME));
			mUser.setEmail(AbSharedUtil.getString(mContext, USER_EMAIL));
			mUser.setuID(AbSharedUtil.getString(mContext, USER_UID));
			mUser.setLevel(AbSharedUtil.getString(mContext, USER_LEVEL));
			mUser.setGender(AbSharedUtil.getString(mContext, USER_GENDER));
			mUser.setCountry(AbSharedUtil.getString(mContext, USER_COUNTRY));
			mUser.setCountryenName(AbSharedUtil.getString(mContext, USER_COUNTRYEN));
			mUser.setCity(AbSharedUtil.getString(mContext, USER_CITY));
			mUser.setCityenName(AbSharedUtil.getString(mContext, USER_CITYEN));
			mUser.setDistrict(AbSharedUtil.getString(mContext, USER_DISTRICT));
			mUser.setDistrictenName(AbSharedUtil.getString(mContext, USER_DISTRICTEN));
			mUser.setPassword(AbSharedUtil.getString(mContext, USER_PWD));
			mUser.setName(AbSharedUtil.getString(mContext, NAME));
			// deleteUser does not blank USER_PROFESSION. The old value stays stored but cannot be
			// reached here until saveUser writes a non-zero id together with a new profession.
			mUser.setProfession(AbSharedUtil.getString(mContext, USER_PROFESSION));
		}

		return mUser;
	}

	/**
	 * 获取设备地址
	 */
	public String getDeviceAdreess(){
		// Returns whatever string saveDeviceAdreess last stored. After deleteDeviceAdress that is
		// an empty string.
		return AbSharedUtil.getString(mContext, USER_UOTTADREESS);
	}
	

	/**
	 * 删除App用户信息
	 */
	public void deleteUser() {
		// Resetting the id to 0 is what makes getUser return null. The other fields are
		// overwritten with empty strings rather than removed.
		AbSharedUtil.putLong(mContext, USER_ID, 0);
		AbSharedUtil.putString(mContext, USER_NAME, "");
		AbSharedUtil.putString(mContext, USER_PHONE, "");
		AbSharedUtil.putString(mContext, USER_PORTRAIT, "");
		AbSharedUtil.putString(mContext, USER_EMAIL, "");
		AbSharedUtil.putString(mContext, USER_UID, "");
		AbSharedUtil.putString(mContext, USER_LEVEL, "");
		AbSharedUtil.putString(mContext, USER_GENDER, "");
		AbSharedUtil.putString(mContext, USER_COUNTRY, "");
		AbSharedUtil.putString(mContext, USER_COUNTRYEN, "");
		AbSharedUtil.putString(mContext, USER_CITY, "");
		AbSharedUtil.putString(mContext, USER_CITYEN, "");
		AbSharedUtil.putString(mContext, USER_DISTRICT, "");
		AbSharedUtil.putString(mContext, USER_DISTRICTEN, "");
		AbSharedUtil.putString(mContext, NAME, "");
		AbSharedUtil.putString(mContext, USER_PWD, "");
	}

	/**
	 * 删除设备地址
	 */
	public void deleteDeviceAdress() {
		 // Kept apart from deleteUser, so logging a user out does not clear the device address.
		 AbSharedUtil.putString(mContext, USER_UOTTADREESS, "");
	}
}
