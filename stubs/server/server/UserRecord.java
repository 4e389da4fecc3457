/* The small working replacement of the app's backend, which can't be had: one user account as the server keeps it. */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user account. The fields named as the app's bean User are answered under those names; the
 * others (password, sign-in platform, session) stay on the server. Tests read the fields.
 */
public final class UserRecord {

	/** The numeric id the server gives. */
	public final long id;
	/** The user number the user chose. */
	public String userid = "";
	/** The name shown to others; LoginFragment copies it into the app's name too. */
	public String username = "";
	public String name = "";
	/** The MD5 the app sends; empty until the password is set. */
	public String password = "";
	/** Served path under /wangqiu/, or a full URL (head photo of a Facebook/WeChat account). */
	public String headPhoto = "";
	public String phone = "";
	public String email = "";
	public String gender = "";
	public String level = "";
	public String profession = "";
	public String country = "";
	public String countryenName = "";
	public String city = "";
	public String cityenName = "";
	public String district = "";
	public String districtenName = "";
	/** "type_facebook" or "type_wechat" for an account made by signing in there, else empty. */
	public String platform = "";
	/** The user's id on that platform. */
	public String platformId = "";
	/** Push client id and phone type sent at the last login. */
	public String cid = "";
	public String phoneType = "";
	public boolean loggedIn;
	/** The account balance, in yuan: paying from the account takes from it, a refund gives back. */
	public double balance;
	/**
	 * Unread news by kind ("private", "comment", "activity", "system"): what the badges count.
	 * The endpoints that make such news add to it; those that show it as read take from it.
	 */
	public final Map<String, Integer> unread = new LinkedHashMap<String, Integer>();

	UserRecord(long id) {
		this.id = id;
	}

	/** The phone, else the e-mail: the name the account logs in with. */
	public String loginName() {
		return phone.length() > 0 ? phone : email;
	}

	/** The count of unread news of that kind. */
	public int unread(String kind) {
		Integer count = unread.get(kind);
		return count == null ? 0 : count;
	}

	/** The user as the app's bean User reads it. */
	JsonObject toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("id", id);
		json.addProperty("userid", userid);
		json.addProperty("username", username);
		json.addProperty("name", name);
		json.addProperty("headPhoto", headPhoto);
		json.addProperty("phone", phone);
		json.addProperty("email", email);
		json.addProperty("gender", gender);
		json.addProperty("level", level);
		json.addProperty("profession", profession);
		json.addProperty("country", country);
		json.addProperty("countryenName", countryenName);
		json.addProperty("city", city);
		json.addProperty("cityenName", cityenName);
		json.addProperty("district", district);
		json.addProperty("districtenName", districtenName);
		return json;
	}
}
