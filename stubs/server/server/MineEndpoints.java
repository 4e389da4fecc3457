/* The small working replacement of the app's backend, which can't be had: the Mine tab and the profile (home counters, profile changes, head photo, region). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user's home counters and each change of the profile. Answers 202 when user.id names no
 * user. The region is a country, province and city of the seed's "countries"; the app keeps the
 * province's name as its city and the city's as its district, and so does the user's record.
 */
final class MineEndpoints {

	private MineEndpoints() {
	}

	/** user/Usermy (user.id): the counts of fans (users who follow this one), amateur events, official events and court bookings. */
	static JsonObject usermy(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		int fans = 0;
		for (UserRecord other : server.users()) {
			if (other.follows.contains(user.id)) {
				fans++;
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("fansNum", fans);
		answer.addProperty("amaNum", user.amateurEvents.size());
		answer.addProperty("offNum", user.officialEvents.size());
		answer.addProperty("courtNum", user.courtBookings.size());
		return answer;
	}

	/** user/updateHeadPhoto (user.id, file): keeps the uploaded picture as the head photo; 200 with its "headPhoto" path; 201 no file. */
	static JsonObject updateHeadPhoto(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		String path = form.file("file");
		if (path == null) {
			return BackendServer.status(201);
		}
		user.headPhoto = path;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("headPhoto", path);
		return answer;
	}

	/** user/updateUserName (user.id, username): the nickname, 2 to 12 characters, else 201. */
	static JsonObject updateUserName(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		String name = form.text("username");
		if (name.length() < 2 || name.length() > 12) {
			return BackendServer.status(201);
		}
		user.username = name;
		user.name = name;
		return BackendServer.status(200);
	}

	/** user/updateGender (user.id, gender "男" or "女", else 201). */
	static JsonObject updateGender(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		String gender = form.text("gender");
		if (!"男".equals(gender) && !"女".equals(gender)) {
			return BackendServer.status(201);
		}
		user.gender = gender;
		return BackendServer.status(200);
	}

	/** user/updateLevel (user.id, level; may be empty). */
	static JsonObject updateLevel(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		user.level = form.text("level");
		return BackendServer.status(200);
	}

	/** user/updateProfession (user.id, profession; may be empty). */
	static JsonObject updateProfession(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		user.profession = form.text("profession");
		return BackendServer.status(200);
	}

	/** user/updateUserid (user.id, userid): set once; 203 the user has one; 206 another user has it; 201 empty. */
	static JsonObject updateUserid(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		String number = form.text("userid");
		if (number.length() == 0) {
			return BackendServer.status(201);
		}
		if (user.userid.length() > 0) {
			return BackendServer.status(203);
		}
		if (server.findByUserNumber(number) != null) {
			return BackendServer.status(206);
		}
		user.userid = number;
		return BackendServer.status(200);
	}

	/**
	 * user/updatePhone (user.id, phone, sendCode): 200 changed; 205 the code is not the last good
	 * one sent to that phone; 202 another account has the phone; 201 not a phone.
	 */
	static JsonObject updatePhone(BackendServer server, Form form) {
		return updateContact(server, form, "phone");
	}

	/**
	 * user/updateEmail (user.id, email, sendCode): 200 changed; 205 the code is not the last good
	 * one sent to that e-mail; 202 another account has the e-mail; 201 not an e-mail.
	 */
	static JsonObject updateEmail(BackendServer server, Form form) {
		return updateContact(server, form, "email");
	}

	/** Sets the user's phone or e-mail (field "phone" or "email") once its code is checked. */
	private static JsonObject updateContact(BackendServer server, Form form, String field) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		boolean phone = "phone".equals(field);
		String value = BackendServer.normalize(form.get(field));
		if (phone ? !BackendServer.isPhone(value) : !BackendServer.isEmail(value)) {
			return BackendServer.status(201);
		}
		UserRecord holder = server.findByPhoneOrEmail(value);
		if (holder != null && holder != user) {
			return BackendServer.status(202);
		}
		if (server.checkCode(value, form.text("sendCode")) != 200) {
			return BackendServer.status(205);
		}
		server.useCode(value);
		if (phone) {
			user.phone = value;
		} else {
			user.email = value;
		}
		return BackendServer.status(200);
	}

	/** user/updatePwd (user.id, oldPwd, user.password; both MD5): 200 changed; 202 the old one is wrong; 203 no such user. */
	static JsonObject updatePwd(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null || user.password.length() == 0) {
			return BackendServer.status(203);
		}
		if (!user.password.equalsIgnoreCase(form.text("oldPwd"))) {
			return BackendServer.status(202);
		}
		String password = form.text("user.password");
		if (password.length() == 0) {
			return BackendServer.status(201);
		}
		user.password = password;
		return BackendServer.status(200);
	}

	/** user/getCitysOrDistrict (province.id, language): its cities under "city" (id, cityName, cnName, enName); 202 no such province. */
	static JsonObject getCitysOrDistrict(BackendServer server, Form form) {
		JsonObject province = province(server, form.getLong("province.id", -1));
		if (province == null) {
			return BackendServer.status(202);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("city", places(province.getAsJsonArray("cities"), "cityName", form));
		return answer;
	}

	/** user/saveCountry (user.id, country.id): the user's region becomes that country alone; 201 no such country. */
	static JsonObject saveCountry(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		long id = form.getLong("country.id", -1);
		if (find(server.seedArray("countries"), id) == null) {
			return BackendServer.status(201);
		}
		user.countryId = id;
		user.provinceId = 0;
		user.cityId = 0;
		storeRegion(server, user);
		return BackendServer.status(200);
	}

	/** user/saveProvince (user.id, province.id): a province of the user's country; 201 none such. */
	static JsonObject saveProvince(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		long id = form.getLong("province.id", -1);
		JsonObject country = find(server.seedArray("countries"), user.countryId);
		if (country == null || find(country.getAsJsonArray("provinces"), id) == null) {
			return BackendServer.status(201);
		}
		user.provinceId = id;
		user.cityId = 0;
		storeRegion(server, user);
		return BackendServer.status(200);
	}

	/** user/saveCitys (user.id, id): a city of the user's province; 201 none such. */
	static JsonObject saveCitys(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		long id = form.getLong("id", -1);
		JsonObject province = province(server, user.provinceId);
		if (province == null || find(province.getAsJsonArray("cities"), id) == null) {
			return BackendServer.status(201);
		}
		user.cityId = id;
		storeRegion(server, user);
		return BackendServer.status(200);
	}

	/**
	 * user/getUserCountry (user.id): the user's region under "country" (countryCnName,
	 * countryEnName, provinceCnName, provinceEnName, cityCnName, cityEnName; only those set).
	 */
	static JsonObject getUserCountry(BackendServer server, Form form) {
		UserRecord user = user(server, form);
		if (user == null) {
			return BackendServer.status(202);
		}
		JsonObject region = new JsonObject();
		JsonObject country = find(server.seedArray("countries"), user.countryId);
		JsonObject province = country == null ? null : find(country.getAsJsonArray("provinces"), user.provinceId);
		JsonObject city = province == null ? null : find(province.getAsJsonArray("cities"), user.cityId);
		names(region, "country", country);
		names(region, "province", province);
		names(region, "city", city);
		JsonObject answer = BackendServer.status(200);
		answer.add("country", region);
		return answer;
	}

	// ---- helpers ----

	private static UserRecord user(BackendServer server, Form form) {
		return server.userById(form.getLong("user.id", -1));
	}

	/** Copies the region's names into the user's fields as the app keeps them (province as city, city as district). */
	private static void storeRegion(BackendServer server, UserRecord user) {
		JsonObject country = find(server.seedArray("countries"), user.countryId);
		JsonObject province = country == null ? null : find(country.getAsJsonArray("provinces"), user.provinceId);
		JsonObject city = province == null ? null : find(province.getAsJsonArray("cities"), user.cityId);
		user.country = name(country, "cnName");
		user.countryenName = name(country, "enName");
		user.city = name(province, "cnName");
		user.cityenName = name(province, "enName");
		user.district = name(city, "cnName");
		user.districtenName = name(city, "enName");
	}

	private static String name(JsonObject place, String key) {
		return place == null ? "" : place.get(key).getAsString();
	}

	private static void names(JsonObject region, String level, JsonObject place) {
		if (place != null) {
			region.addProperty(level + "CnName", place.get("cnName").getAsString());
			region.addProperty(level + "EnName", place.get("enName").getAsString());
		}
	}

	/** The places as the app's bean Area reads them; nameKey holds the name in the request's language ("en" English, else Chinese). */
	private static JsonArray places(JsonArray seedPlaces, String nameKey, Form form) {
		boolean english = "en".equals(form.text("language"));
		JsonArray list = new JsonArray();
		for (JsonElement element : seedPlaces) {
			JsonObject place = element.getAsJsonObject();
			JsonObject area = new JsonObject();
			area.addProperty("id", place.get("id").getAsLong());
			area.addProperty(nameKey, place.get(english ? "enName" : "cnName").getAsString());
			area.addProperty("cnName", place.get("cnName").getAsString());
			area.addProperty("enName", place.get("enName").getAsString());
			list.add(area);
		}
		return list;
	}

	private static JsonObject province(BackendServer server, long id) {
		for (JsonElement country : server.seedArray("countries")) {
			JsonObject province = find(country.getAsJsonObject().getAsJsonArray("provinces"), id);
			if (province != null) {
				return province;
			}
		}
		return null;
	}

	private static JsonObject find(JsonArray places, long id) {
		for (JsonElement place : places) {
			if (place.getAsJsonObject().get("id").getAsLong() == id) {
				return place.getAsJsonObject();
			}
		}
		return null;
	}
}
