/* The small working replacement of the app's backend, which can't be had: one user account as the server keeps it. */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
	/** Who may add this user as a friend: 1 everyone, 2 no one. */
	public int whoCanAddFriend = 1;
	/** Who may see this user's information: 1 everyone, 2 friends, 3 no one. */
	public int whoCanSeeMyInfo = 1;
	/** Whether others are shown this user's location. */
	public boolean position = true;
	/** Notification switches, named as the app's PrivacyData. */
	public boolean messageNotice = true;
	public boolean comment = true;
	public boolean likes = true;
	public boolean fans = true;
	public boolean sound = true;
	public boolean vibration = true;
	/** Ids of the users this user put on the blacklist, oldest first. */
	public final List<Long> blackList = new ArrayList<Long>();
	/** Ids of the users whose posts this user does not want to see, oldest first. */
	public final List<Long> notCanSee = new ArrayList<Long>();
	/** Ids of the users who may not see this user's posts, oldest first. */
	public final List<Long> notSeeMyTimeLine = new ArrayList<Long>();
	/** Ids of this user's friends, in the order they became friends. */
	public final List<Long> friends = new ArrayList<Long>();
	/** Ids of the users who asked this user to be friends and wait for an answer, oldest first. */
	public final List<Long> friendRequests = new ArrayList<Long>();
	/** Business cooperation requests this user sent, oldest first. */
	public final List<Submission> businessCooperation = new ArrayList<Submission>();
	/** Feedback this user sent, oldest first. */
	public final List<Submission> feedback = new ArrayList<Submission>();

	/** A message to the operator: a business cooperation request or feedback. */
	public static final class Submission {
		public final String content;
		public final String mobile;
		public final String email;

		Submission(String content, String mobile, String email) {
			this.content = content;
			this.mobile = mobile;
			this.email = email;
		}
	}
	/** The seed ids of the region chosen on the profile (0 none): country, province, city. */
	public long countryId;
	public long provinceId;
	public long cityId;
	/** The users this one follows. */
	public final Set<Long> follows = new LinkedHashSet<Long>();
	/** The user's amateur events, official events and court bookings, by id: the Mine tab counts them. */
	public final Set<Long> amateurEvents = new LinkedHashSet<Long>();
	public final Set<Long> officialEvents = new LinkedHashSet<Long>();
	public final Set<Long> courtBookings = new LinkedHashSet<Long>();
	/** The posts this user forwarded, in the order forwarded. */
	public final List<Long> forwarded = new ArrayList<Long>();

	UserRecord(long id) {
		this.id = id;
	}

	/** The phone, else the e-mail: the name the account logs in with. */
	public String loginName() {
		return phone.length() > 0 ? phone : email;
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
