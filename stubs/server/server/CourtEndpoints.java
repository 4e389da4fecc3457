/* The small working replacement of the app's backend, which can't be had: courts, court bookings, the city picker, banners, weather, shares and paying from the balance. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The courts of the seed (with their court types and hourly prices), what users do with them
 * (likes, collections, reviews, bookings) and the endpoints that serve them. The server plays the
 * court operator by one rule: a booking whose count fits the courts of its type not yet booked for
 * that date and hours becomes payable (state 3) at once; one that does not fit waits unpaid
 * (state 2). Booking states: 1 paid, 2 waiting for the operator, 3 payable, 5 cancelled.
 */
public final class CourtEndpoints {

	private final BackendServer server;
	private final Map<Long, Court> courts = new LinkedHashMap<Long, Court>();
	private final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
	private int nextOrder = 1;
	private long nextCommentId = 1;

	/** A court as the seed gives it and as users change it. */
	public static final class Court {
		public final long id;
		public final JsonObject seed;
		public final Set<Long> likes = new HashSet<Long>();
		public final Set<Long> collectors = new HashSet<Long>();
		public final List<Review> reviews = new ArrayList<Review>();
		public int shares;

		Court(JsonObject seed) {
			this.id = seed.get("id").getAsLong();
			this.seed = seed;
		}

		public String name() {
			return seed.get("name").getAsString();
		}

		/** Seed score (0 to 100) weighed by its votes, with each review's mean of its two ratings (points of 100). */
		public int score() {
			int votes = seed.get("votes").getAsInt();
			double sum = seed.get("score").getAsDouble() * votes;
			for (Review review : reviews) {
				sum += (review.service + review.facility) / 2.0;
			}
			return (int) Math.round(sum / (votes + reviews.size()));
		}
	}

	/** A review of a court. */
	public static final class Review {
		public final long id;
		public final long userId;
		public final String content;
		public final int service;
		public final int facility;
		public final String date;

		Review(long id, long userId, String content, int service, int facility, String date) {
			this.id = id;
			this.userId = userId;
			this.content = content;
			this.service = service;
			this.facility = facility;
			this.date = date;
		}
	}

	/** A booking of courts of one type for a date and hours. */
	public static final class Booking {
		public final String orderNo;
		public final long userId;
		public final Court court;
		public final JsonObject type;
		public final String date;
		public final int startHour;
		public final int endHour;
		public final int count;
		/** In the court's currency. */
		public final double fee;
		public final String name;
		public final String mobile;
		public final String email;
		public final String remark;
		public final String createTime;
		public int state;

		Booking(String orderNo, long userId, Court court, JsonObject type, String date, int startHour,
				int endHour, int count, double fee, String name, String mobile, String email, String remark) {
			this.orderNo = orderNo;
			this.userId = userId;
			this.court = court;
			this.type = type;
			this.date = date;
			this.startHour = startHour;
			this.endHour = endHour;
			this.count = count;
			this.fee = fee;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
			this.remark = remark;
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		}

		/** What paying it takes from the balance. */
		public double amount() {
			return round2(fee * court.seed.get("exchangeRate").getAsDouble());
		}
	}

	CourtEndpoints(BackendServer server) {
		this.server = server;
		for (JsonElement element : server.seedArray("courts")) {
			Court court = new Court(element.getAsJsonObject());
			courts.put(court.id, court);
		}
	}

	// ---- state, for tests ----

	public Court court(long id) {
		return courts.get(id);
	}

	public Booking booking(String orderNo) {
		return bookings.get(orderNo);
	}

	/** The user's bookings, oldest first. */
	public List<Booking> bookings(long userId) {
		List<Booking> list = new ArrayList<Booking>();
		for (Booking booking : bookings.values()) {
			if (booking.userId == userId) {
				list.add(booking);
			}
		}
		return list;
	}

	// ---- the city picker, banners and weather ----

	/**
	 * user/getAbroadCity (language): the seed's cities in Chinese, or in English for "en":
	 * "domesticCity" one group per province of China, "abroadCitys" one group per other country,
	 * "hotCitys" the seed's hot cities.
	 */
	JsonObject getAbroadCity(Form form) {
		boolean english = "en".equals(form.text("language"));
		JsonArray domestic = new JsonArray();
		JsonArray abroad = new JsonArray();
		for (JsonElement c : server.seedArray("countries")) {
			JsonObject country = c.getAsJsonObject();
			JsonObject countryGroup = new JsonObject();
			JsonArray countryCities = new JsonArray();
			for (JsonElement p : country.getAsJsonArray("provinces")) {
				JsonArray provinceCities = new JsonArray();
				for (JsonElement city : p.getAsJsonObject().getAsJsonArray("cities")) {
					JsonObject name = new JsonObject();
					name.addProperty("name", cityName(city.getAsJsonObject(), english));
					provinceCities.add(name);
					countryCities.add(name);
				}
				if (country.get("id").getAsInt() == 1) {
					JsonObject group = new JsonObject();
					group.add("citys", provinceCities);
					domestic.add(group);
				}
			}
			if (country.get("id").getAsInt() != 1) {
				countryGroup.add("citys", countryCities);
				abroad.add(countryGroup);
			}
		}
		JsonArray hot = new JsonArray();
		for (JsonElement id : server.seedArray("hotCities")) {
			JsonObject city = city(id.getAsLong());
			if (city != null) {
				JsonObject name = new JsonObject();
				name.addProperty("name", cityName(city, english));
				hot.add(name);
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("domesticCity", domestic);
		answer.add("abroadCitys", abroad);
		answer.add("hotCitys", hot);
		return answer;
	}

	/** user/queryAmateurBanner (type: "1" amateur events, "2" official events, "3" courts): "banners". */
	JsonObject queryAmateurBanner(Form form) {
		String type = form.text("type");
		String kind = "1".equals(type) ? "type_tennis" : "2".equals(type) ? "type_Official"
				: "3".equals(type) ? "type_PLCAE" : null;
		if (kind == null) {
			return BackendServer.status(201);
		}
		JsonArray list = new JsonArray();
		for (JsonElement banner : server.seedArray("banners")) {
			if (kind.equals(banner.getAsJsonObject().get("type").getAsString())) {
				list.add(banner);
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("banners", list);
		return answer;
	}

	/**
	 * The weather host's telematics/v3/weather (location "lng,lat"): the days of the seed's city
	 * nearest to it, as "results"[0]."weather_data"; error 1 without a location.
	 */
	JsonObject weather(Form form) {
		String[] location = form.text("location").split(",");
		JsonObject answer = new JsonObject();
		JsonObject city;
		try {
			city = nearestWeather(Double.parseDouble(location[1]), Double.parseDouble(location[0]));
		} catch (RuntimeException e) {
			city = null;
		}
		if (city == null) {
			answer.addProperty("error", 1);
			answer.addProperty("status", "No result available");
			return answer;
		}
		answer.addProperty("error", 0);
		answer.addProperty("status", "success");
		JsonObject result = new JsonObject();
		result.addProperty("currentCity", city.get("city").getAsString());
		result.add("weather_data", city.getAsJsonArray("days"));
		JsonArray results = new JsonArray();
		results.add(result);
		answer.add("results", results);
		return answer;
	}

	/**
	 * shares/shareTimeLine (user.id, shares.shareType "4" court, "3" official event or "2" amateur
	 * event, id): counts the share; other types are shares of posts.
	 */
	JsonObject shareTimeLine(Form form) {
		if (server.userById(form.getLong("user.id", -1)) == null) {
			return BackendServer.status(202);
		}
		String type = form.text("shares.shareType");
		if ("3".equals(type)) {
			return server.officials.share(form.getLong("id", -1));
		}
		if ("2".equals(type)) {
			return server.amateur().share(form.getLong("id", -1));
		}
		if (!"4".equals(type)) {
			return server.posts().share(form);
		}
		Court court = courts.get(form.getLong("id", -1));
		if (court == null) {
			return BackendServer.status(201);
		}
		court.shares++;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("shareCount", court.shares);
		return answer;
	}

	// ---- courts ----

	/**
	 * court/getCourtForScoreOrPrice (user.id, pageNo, pageSize, longitude, latitude, showByScore,
	 * showByPrice, showByDistance: 0 ascending, 1 descending, 2 not this one; cityName): the page
	 * of the city's courts as "courts", by id when no order is asked.
	 */
	JsonObject getCourtForScoreOrPrice(Form form) {
		final double[] from = position(form);
		final int score = form.getInt("showByScore", 2);
		final int price = form.getInt("showByPrice", 2);
		final int distance = form.getInt("showByDistance", 2);
		String cityName = form.text("cityName");
		List<Court> list = new ArrayList<Court>();
		for (Court court : courts.values()) {
			if (inCity(court.seed, cityName)) {
				list.add(court);
			}
		}
		Collections.sort(list, new Comparator<Court>() {
			@Override
			public int compare(Court a, Court b) {
				int order;
				if (score == 0 || score == 1) {
					order = Integer.compare(a.score(), b.score()) * (score == 0 ? 1 : -1);
				} else if (price == 0 || price == 1) {
					order = Double.compare(minPrice(a), minPrice(b)) * (price == 0 ? 1 : -1);
				} else if ((distance == 0 || distance == 1) && from != null) {
					order = Double.compare(km(from, a.seed), km(from, b.seed)) * (distance == 0 ? 1 : -1);
				} else {
					order = 0;
				}
				return order != 0 ? order : Long.compare(a.id, b.id);
			}
		});
		JsonArray page = new JsonArray();
		for (Court court : page(list, form)) {
			page.add(place(court, from));
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("courts", page);
		return answer;
	}

	/** court/hotDegreeCourt (pageNo, pageSize): the most liked, collected and reviewed courts first, as "courts". */
	JsonObject hotDegreeCourt(Form form) {
		List<Court> list = new ArrayList<Court>(courts.values());
		Collections.sort(list, new Comparator<Court>() {
			@Override
			public int compare(Court a, Court b) {
				int order = Integer.compare(heat(b), heat(a));
				return order != 0 ? order : Long.compare(a.id, b.id);
			}
		});
		JsonArray page = new JsonArray();
		for (Court court : page(list, form)) {
			page.add(nameOnly(court));
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("courts", page);
		return answer;
	}

	/** court/searchCourt (user.id, courtName): the courts whose name holds the text, as "trends"; 201 no text. */
	JsonObject searchCourt(Form form) {
		String text = form.text("courtName").toLowerCase(Locale.ROOT);
		if (text.length() == 0) {
			return BackendServer.status(201);
		}
		JsonArray list = new JsonArray();
		for (Court court : courts.values()) {
			if (court.name().toLowerCase(Locale.ROOT).contains(text)) {
				list.add(nameOnly(court));
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("trends", list);
		return answer;
	}

	/** court/getCourtInfo (user.id, court.id): "court" with its types, prices, counts and the weather; 202 no such court. */
	JsonObject getCourtInfo(Form form) {
		Court court = courts.get(form.getLong("court.id", -1));
		if (court == null) {
			return BackendServer.status(202);
		}
		long userId = form.getLong("user.id", -1);
		JsonObject seed = court.seed;
		JsonObject json = new JsonObject();
		json.addProperty("id", court.id);
		for (String key : new String[] { "name", "address", "phone", "businessHour", "introduction", "facility" }) {
			json.addProperty(key, seed.get(key).getAsString());
		}
		json.addProperty("headPhoto", seed.has("headPhoto") ? seed.get("headPhoto").getAsString() : "");
		JsonObject weather = nearestWeather(seed.get("latitude").getAsDouble(), seed.get("longitude").getAsDouble());
		if (weather != null) {
			JsonObject today = weather.getAsJsonArray("days").get(0).getAsJsonObject();
			json.addProperty("weather", today.get("weather").getAsString() + " " + today.get("temperature").getAsString());
		}
		json.addProperty("score", court.score());
		json.addProperty("lagitude", seed.get("latitude").getAsDouble());
		json.addProperty("longitude", seed.get("longitude").getAsDouble());
		json.addProperty("comments", court.reviews.size());
		json.addProperty("like", court.likes.contains(userId));
		json.addProperty("likes", court.likes.size());
		json.addProperty("collection", court.collectors.contains(userId));
		json.addProperty("collections", court.collectors.size());
		JsonObject currency = currency(seed);
		JsonArray types = new JsonArray();
		for (JsonElement t : seed.getAsJsonArray("types")) {
			JsonObject type = t.getAsJsonObject();
			JsonObject typeJson = new JsonObject();
			typeJson.addProperty("id", type.get("id").getAsLong());
			typeJson.addProperty("courtType", type.get("courtType").getAsString());
			typeJson.addProperty("quantity", type.get("quantity").getAsInt());
			typeJson.addProperty("abbreviate", currency.get("abbreviate").getAsString());
			typeJson.addProperty("symbol", currency.get("symbol").getAsString());
			typeJson.addProperty("exchangeRate", seed.get("exchangeRate").getAsDouble());
			JsonArray prices = new JsonArray();
			JsonArray bands = prices(type);
			for (int i = 0; i < bands.size(); i++) {
				JsonArray band = bands.get(i).getAsJsonArray();
				JsonObject price = new JsonObject();
				price.addProperty("id", type.get("id").getAsLong() * 100 + i);
				price.addProperty("timeStart", band.get(0).getAsString());
				price.addProperty("timeEnd", band.get(1).getAsString());
				price.addProperty("price", band.get(2).getAsDouble());
				price.addProperty("abbreviate", currency.get("abbreviate").getAsString());
				price.addProperty("weekType", band.get(3).getAsBoolean());
				prices.add(price);
			}
			typeJson.add("courtPiece", prices);
			types.add(typeJson);
		}
		json.add("courtPiece", types);
		JsonObject answer = BackendServer.status(200);
		answer.add("court", json);
		return answer;
	}

	/** likes/clickForCourt (user.id, court.id): likes the court, or takes the like back; 200 with "likes". */
	JsonObject clickForCourt(Form form) {
		Court court = courts.get(form.getLong("court.id", -1));
		long userId = form.getLong("user.id", -1);
		if (court == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		if (!court.likes.remove(userId)) {
			court.likes.add(userId);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("likes", court.likes.size());
		return answer;
	}

	/** court/myCollectionForCourt (user.id, court.id): collects the court; 203 collected already. */
	JsonObject myCollectionForCourt(Form form) {
		Court court = courts.get(form.getLong("court.id", -1));
		long userId = form.getLong("user.id", -1);
		if (court == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		return BackendServer.status(court.collectors.add(userId) ? 200 : 203);
	}

	/**
	 * comment/getCourtComments (user.id, court.id, pageNo, pageSize): "score", "commentsNum", the
	 * mean "serviceRating" and "facilityRating" in stars (1 to 5, a star for 20 points) and the page of "comments", newest first.
	 */
	JsonObject getCourtComments(Form form) {
		Court court = courts.get(form.getLong("court.id", -1));
		if (court == null) {
			return BackendServer.status(202);
		}
		int service = 0;
		int facility = 0;
		for (Review review : court.reviews) {
			service += review.service;
			facility += review.facility;
		}
		int n = court.reviews.size();
		List<Review> newest = new ArrayList<Review>(court.reviews);
		Collections.reverse(newest);
		JsonArray list = new JsonArray();
		for (Review review : page(newest, form)) {
			list.add(comment(review.id, review.userId, review.content, review.date));
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("score", court.score());
		answer.addProperty("commentsNum", n);
		answer.addProperty("serviceRating", n == 0 ? 0 : Math.round(service / (20f * n)));
		answer.addProperty("facilityRating", n == 0 ? 0 : Math.round(facility / (20f * n)));
		answer.add("comments", list);
		return answer;
	}

	/**
	 * comment/commentForCourt (user.id, court.id, courtComment.content, courtComment.serviceScore,
	 * courtComment.facilityScore, points of 100 as the five-star bars give them): keeps the review;
	 * 201 empty text or a rating outside 1 to 100.
	 */
	JsonObject commentForCourt(Form form) {
		Court court = courts.get(form.getLong("court.id", -1));
		long userId = form.getLong("user.id", -1);
		if (court == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		String content = form.text("courtComment.content");
		int service = form.getInt("courtComment.serviceScore", 0);
		int facility = form.getInt("courtComment.facilityScore", 0);
		if (content.length() == 0 || service < 1 || service > 100 || facility < 1 || facility > 100) {
			return BackendServer.status(201);
		}
		court.reviews.add(new Review(nextCommentId++, userId, content, service, facility, now()));
		return BackendServer.status(200);
	}

	// ---- bookings ----

	/**
	 * court/destineCourt (user.id, court.id, courtPiece.id = court type, orders.appointDate
	 * yyyy-M-d, orders.startTime and orders.endTime "H:00", orders.destineCourtNo = count, the
	 * contact fields): keeps a booking whose fee the server works out from the type's prices
	 * (weekend prices on Saturday and Sunday); the operator's rule sets its state. 204 the user
	 * has a booking still to pay; 201 bad date, hours or count; 202 no such court or type.
	 */
	JsonObject destineCourt(Form form) {
		long userId = form.getLong("user.id", -1);
		Court court = courts.get(form.getLong("court.id", -1));
		if (court == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		JsonObject type = null;
		for (JsonElement t : court.seed.getAsJsonArray("types")) {
			if (t.getAsJsonObject().get("id").getAsLong() == form.getLong("courtPiece.id", -1)) {
				type = t.getAsJsonObject();
			}
		}
		if (type == null) {
			return BackendServer.status(202);
		}
		for (Booking booking : bookings(userId)) {
			if (booking.state == 2 || booking.state == 3) {
				return BackendServer.status(204);
			}
		}
		Calendar day = parseDay(form.text("orders.appointDate"));
		int start = hour(form.text("orders.startTime"));
		int end = hour(form.text("orders.endTime"));
		int count = form.getInt("orders.destineCourtNo", 0);
		if (day == null || start < 0 || end <= start || end > 24 || count < 1 || count > type.get("quantity").getAsInt()) {
			return BackendServer.status(201);
		}
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
		double perCourt = 0;
		JsonArray bands = prices(type);
		for (int h = start + 1; h <= end; h++) {
			for (JsonElement b : bands) {
				JsonArray band = b.getAsJsonArray();
				if (band.get(3).getAsBoolean() == weekend && h > hour(band.get(0).getAsString())
						&& h <= hour(band.get(1).getAsString())) {
					perCourt += band.get(2).getAsDouble();
				}
			}
		}
		if (perCourt == 0) {
			return BackendServer.status(201);
		}
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		String orderNo = "C" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", nextOrder++);
		Booking booking = new Booking(orderNo, userId, court, type, date, start, end, count,
				round2(perCourt * count), form.text("orders.name"), form.text("orders.mobile"),
				form.text("orders.email"), form.text("orders.remark"));
		// The operator's rule: it fills what the courts of the type still free at those hours allow.
		booking.state = count <= free(booking) ? 3 : 2;
		bookings.put(orderNo, booking);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("orderNo", orderNo);
		return answer;
	}

	/**
	 * user/MyCourt (user.id, state 1 booked or 2 collected, pageNo, pageSize, longitude,
	 * latitude): the page as "courts"; a booking has its "orderNo" and "courtState" (1 when its day
	 * has come, so it can no longer be cancelled).
	 */
	JsonObject myCourt(Form form) {
		long userId = form.getLong("user.id", -1);
		if (server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		double[] from = position(form);
		JsonArray page = new JsonArray();
		if (form.getInt("state", 1) == 2) {
			List<Court> list = new ArrayList<Court>();
			for (Court court : courts.values()) {
				if (court.collectors.contains(userId)) {
					list.add(court);
				}
			}
			for (Court court : page(list, form)) {
				page.add(place(court, from));
			}
		} else {
			List<Booking> list = bookings(userId);
			Collections.reverse(list);
			for (Booking booking : page(list, form)) {
				JsonObject place = place(booking.court, from);
				place.addProperty("orderNo", booking.orderNo);
				place.addProperty("courtState", booking.date.compareTo(today()) <= 0 ? 1 : 0);
				page.add(place);
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("courts", page);
		return answer;
	}

	/** user/getMyCourtOrder (orderNo, user.id): the booking's fields; 202 none of the user's. */
	JsonObject getMyCourtOrder(Form form) {
		Booking booking = bookings.get(form.text("orderNo"));
		if (booking == null || booking.userId != form.getLong("user.id", -1)) {
			return BackendServer.status(202);
		}
		JsonObject currency = currency(booking.court.seed);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", booking.court.id);
		answer.addProperty("orderNo", booking.orderNo);
		answer.addProperty("state", booking.state);
		answer.addProperty("date", booking.date);
		answer.addProperty("startTime", booking.startHour + ":00");
		answer.addProperty("endTime", booking.endHour + ":00");
		answer.addProperty("courtType", booking.type.get("courtType").getAsString());
		answer.addProperty("reserveNum", booking.count);
		answer.addProperty("createTime", booking.createTime);
		answer.addProperty("name", booking.name);
		answer.addProperty("mobile", booking.mobile);
		answer.addProperty("email", booking.email);
		answer.addProperty("fellowNum", 0);
		answer.addProperty("remark", booking.remark);
		answer.addProperty("fee", booking.fee);
		answer.addProperty("abbreviate", currency.get("abbreviate").getAsString());
		answer.addProperty("symbol", currency.get("symbol").getAsString());
		answer.addProperty("exchangeRate", booking.court.seed.get("exchangeRate").getAsDouble());
		return answer;
	}

	/**
	 * court/removeCourt (orderNo, user.id): cancels the booking (state 5), giving a paid fee back
	 * to the balance; 204 its day has come; 202 none of the user's, or cancelled already.
	 */
	JsonObject removeCourt(Form form) {
		Booking booking = bookings.get(form.text("orderNo"));
		if (booking == null || booking.userId != form.getLong("user.id", -1) || booking.state == 5) {
			return BackendServer.status(202);
		}
		if (booking.date.compareTo(today()) <= 0) {
			return BackendServer.status(204);
		}
		if (booking.state == 1) {
			server.wallet().refund(booking.userId, booking.amount(), "Court booking");
		}
		booking.state = 5;
		return BackendServer.status(200);
	}

	/**
	 * payment/payForUserAccount (user.id, payType 1 balance, 2 Alipay, 3 WeChat; orederAmount,
	 * orderNo): pays a payable booking or an unpaid official registration. The balance pays the
	 * server's own amount: 201 too little. Alipay and WeChat were paid outside. 200 with what
	 * the success screens show ("state" 3 for a court); 202 no such order of the user's or
	 * nothing to pay.
	 */
	JsonObject payForUserAccount(Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		int payType = form.getInt("payType", 0);
		String orderNo = form.text("orderNo");
		Booking booking = bookings.get(orderNo);
		if (booking == null) {
			return server.officials.pay(user, payType, orderNo);
		}
		if (booking.userId != user.id || booking.state != 3 || payType < 1 || payType > 3) {
			return BackendServer.status(202);
		}
		if (!takeFromBalance(server, user, payType, booking.amount(), "Court booking")) {
			return BackendServer.status(201);
		}
		booking.state = 1;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("state", 3);
		answer.addProperty("name", booking.court.name());
		answer.addProperty("date", booking.date + " " + booking.startHour + ":00-" + booking.endHour + ":00");
		answer.addProperty("courtType", booking.type.get("courtType").getAsString());
		answer.addProperty("jionNum", String.valueOf(booking.count));
		answer.addProperty("amout", String.valueOf(booking.amount()));
		answer.addProperty("abbreviate", currency(booking.court.seed).get("abbreviate").getAsString());
		return answer;
	}

	/** Takes the amount from the balance when payType is 1; false when the balance is too low. */
	static boolean takeFromBalance(BackendServer server, UserRecord user, int payType, double amount, String what) {
		return payType != 1 || server.wallet().pay(user.id, amount, what);
	}

	// ---- helpers ----

	/** Courts of the type booked (paid or payable) by others for hours that meet the booking's, taken from the type's quantity. */
	private int free(Booking booking) {
		int taken = 0;
		for (Booking other : bookings.values()) {
			if (other.type == booking.type && other.date.equals(booking.date)
					&& (other.state == 1 || other.state == 3) && other.startHour < booking.endHour
					&& booking.startHour < other.endHour) {
				taken += other.count;
			}
		}
		return booking.type.get("quantity").getAsInt() - taken;
	}

	private int heat(Court court) {
		return court.likes.size() + court.collectors.size() + court.reviews.size();
	}

	private double minPrice(Court court) {
		double min = Double.MAX_VALUE;
		for (JsonElement t : court.seed.getAsJsonArray("types")) {
			for (JsonElement band : prices(t.getAsJsonObject())) {
				min = Math.min(min, band.getAsJsonArray().get(2).getAsDouble());
			}
		}
		return min;
	}

	private double maxPrice(Court court) {
		double max = 0;
		for (JsonElement t : court.seed.getAsJsonArray("types")) {
			for (JsonElement band : prices(t.getAsJsonObject())) {
				max = Math.max(max, band.getAsJsonArray().get(2).getAsDouble());
			}
		}
		return max;
	}

	/** The court as a row of the court lists (bean Place). */
	private JsonObject place(Court court, double[] from) {
		JsonObject json = new JsonObject();
		json.addProperty("id", court.id);
		json.addProperty("name", court.name());
		json.addProperty("headPhoto", court.seed.has("headPhoto") ? court.seed.get("headPhoto").getAsString() : "");
		json.addProperty("address", court.seed.get("address").getAsString());
		json.addProperty("minPrice", minPrice(court));
		json.addProperty("maxPrice", maxPrice(court));
		json.addProperty("abbreviate", currency(court.seed).get("abbreviate").getAsString());
		json.addProperty("ratingLevel", (court.score() + 19) / 20);
		json.addProperty("latitude", court.seed.get("latitude").getAsDouble());
		json.addProperty("longitude", court.seed.get("longitude").getAsDouble());
		json.addProperty("distance", from == null ? "" : String.format(Locale.US, "%.1fkm", km(from, court.seed)));
		return json;
	}

	private static JsonObject nameOnly(Court court) {
		JsonObject json = new JsonObject();
		json.addProperty("id", court.id);
		json.addProperty("name", court.name());
		return json;
	}

	/** A comment as bean CommentOfficial reads it, with its writer's name and photo. */
	JsonObject comment(long id, long userId, String content, String date) {
		UserRecord user = server.userById(userId);
		JsonObject json = new JsonObject();
		json.addProperty("id", id);
		json.addProperty("userId", userId);
		json.addProperty("name", user == null ? "" : user.username);
		json.addProperty("headPhoto", user == null ? "" : user.headPhoto);
		json.addProperty("date", date);
		json.addProperty("content", content);
		return json;
	}

	/** The type's price bands: [start, end, price, weekend], named from the seed's courtPrices. */
	private JsonArray prices(JsonObject type) {
		return server.seed().getAsJsonObject("courtPrices").getAsJsonArray(type.get("prices").getAsString());
	}

	/** The seed currency of a court or official event. */
	JsonObject currency(JsonObject seed) {
		for (JsonElement c : server.seedArray("currencies")) {
			if (c.getAsJsonObject().get("id").getAsInt() == seed.get("currency").getAsInt()) {
				return c.getAsJsonObject();
			}
		}
		throw new IllegalStateException("no currency " + seed.get("currency"));
	}

	/** The seed city with the id, or null. */
	JsonObject city(long id) {
		for (JsonElement c : server.seedArray("countries")) {
			for (JsonElement p : c.getAsJsonObject().getAsJsonArray("provinces")) {
				for (JsonElement city : p.getAsJsonObject().getAsJsonArray("cities")) {
					if (city.getAsJsonObject().get("id").getAsLong() == id) {
						return city.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	private static String cityName(JsonObject city, boolean english) {
		return city.get(english ? "enName" : "cnName").getAsString();
	}

	/** Whether the court or event (its "cityId") is in the city named in Chinese or English. */
	boolean inCity(JsonObject seed, String cityName) {
		JsonObject city = city(seed.get("cityId").getAsLong());
		return city != null && (cityName.equals(city.get("cnName").getAsString())
				|| cityName.equalsIgnoreCase(city.get("enName").getAsString()));
	}

	private JsonObject nearestWeather(double latitude, double longitude) {
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		double[] from = { latitude, longitude };
		for (JsonElement w : server.seedArray("weather")) {
			double d = km(from, w.getAsJsonObject());
			if (d < best) {
				best = d;
				nearest = w.getAsJsonObject();
			}
		}
		return nearest;
	}

	/** The request's latitude and longitude, or null when it sent none. */
	static double[] position(Form form) {
		try {
			return new double[] { Double.parseDouble(form.text("latitude")), Double.parseDouble(form.text("longitude")) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in km from the position to the seed entry's latitude and longitude. */
	static double km(double[] from, JsonObject to) {
		double lat1 = Math.toRadians(from[0]);
		double lat2 = Math.toRadians(to.get("latitude").getAsDouble());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.get("longitude").getAsDouble() - from[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The page (pageNo from 1, pageSize) of the list. */
	static <T> List<T> page(List<T> list, Form form) {
		int size = Math.max(1, form.getInt("pageSize", 10));
		int from = (Math.max(1, form.getInt("pageNo", 1)) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static int hour(String time) {
		try {
			return Integer.parseInt(time.split(":")[0].trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Calendar parseDay(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
		format.setLenient(false);
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(date));
			return day;
		} catch (ParseException e) {
			return null;
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	static double round2(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
