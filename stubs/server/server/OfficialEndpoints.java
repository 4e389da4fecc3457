/* The small working replacement of the app's backend, which can't be had: official events, their comments and registrations. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * The official events of the seed (only the operator makes them) and what users do with them.
 * An event's state follows the clock: 1 open until its deadline, 2 closed until it starts, 3
 * running, 4 ended. A user's state in it: 0 none, 1 paid, 2 cancelled, 3 signed up, not paid.
 * A paid registration is cancelled (and the fee given back to the balance) until the day the
 * event starts.
 */
public final class OfficialEndpoints {

	private final BackendServer server;
	private final Map<Long, Official> officials = new LinkedHashMap<Long, Official>();
	private final Map<String, Registration> registrations = new LinkedHashMap<String, Registration>();
	private int nextOrder = 1;
	private long nextCommentId = 1;

	/** An official event as the seed gives it and as users change it. */
	public static final class Official {
		public final long id;
		public final JsonObject seed;
		/** Start, end and deadline "yyyy-MM-dd HH:mm"; a test may move them. */
		public String startTime;
		public String endTime;
		public String deadline;
		public final Set<Long> likes = new HashSet<Long>();
		public final Set<Long> collectors = new HashSet<Long>();
		public final List<JsonObject> comments = new ArrayList<JsonObject>();
		public int shares;

		Official(JsonObject seed) {
			this.id = seed.get("id").getAsLong();
			this.seed = seed;
			startTime = fromToday(seed.get("startTime").getAsString());
			endTime = fromToday(seed.get("endTime").getAsString());
			deadline = fromToday(seed.get("deadline").getAsString());
		}

		/** A seed time "+N HH:mm" (days from today, N may be negative) as "yyyy-MM-dd HH:mm". */
		private static String fromToday(String time) {
			String[] parts = time.split(" ");
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0].replace("+", "")));
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + parts[1];
		}

		public String name() {
			return seed.get("name").getAsString();
		}

		public double fee() {
			return parse(seed.get("fee").getAsString());
		}

		/** 1 open, 2 closed, 3 running, 4 ended, by the clock. */
		public int state() {
			String now = CourtEndpoints.now();
			if (now.compareTo(deadline) < 0) {
				return 1;
			} else if (now.compareTo(startTime) < 0) {
				return 2;
			} else if (now.compareTo(endTime) < 0) {
				return 3;
			}
			return 4;
		}
	}

	/** A user's registration for an event: the user and fellow players. */
	public static final class Registration {
		public final String orderNo;
		public final long userId;
		public final Official official;
		public final int fellowNum;
		public final String name;
		public final String mobile;
		public final String email;
		public final String remark;
		public final String createTime;
		/** 1 paid, 2 cancelled, 3 not paid. */
		public int state = 3;

		Registration(String orderNo, long userId, Official official, int fellowNum, String name,
				String mobile, String email, String remark) {
			this.orderNo = orderNo;
			this.userId = userId;
			this.official = official;
			this.fellowNum = fellowNum;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
			this.remark = remark;
			this.createTime = CourtEndpoints.now();
		}

		/** The fee of all players in the event's currency. */
		public double fee() {
			return CourtEndpoints.round2(official.fee() * (fellowNum + 1));
		}

		/** What paying it takes from the balance. */
		public double amount() {
			return CourtEndpoints.round2(fee() * official.seed.get("exchangeRate").getAsDouble());
		}
	}

	OfficialEndpoints(BackendServer server) {
		this.server = server;
		for (JsonElement element : server.seedArray("officials")) {
			Official official = new Official(element.getAsJsonObject());
			officials.put(official.id, official);
		}
	}

	// ---- state, for tests ----

	public Official official(long id) {
		return officials.get(id);
	}

	/** The user's latest registration for the event, or null. */
	public Registration registration(long userId, long officialId) {
		Registration last = null;
		for (Registration r : registrations.values()) {
			if (r.userId == userId && r.official.id == officialId) {
				last = r;
			}
		}
		return last;
	}

	/** Players of the event's paid registrations. */
	public int joinNum(Official official) {
		int n = 0;
		for (Registration r : registrations.values()) {
			if (r.official == official && r.state == 1) {
				n += r.fellowNum + 1;
			}
		}
		return n;
	}

	// ---- endpoints ----

	/**
	 * official/getOfficialForTimeOrPrice (user.id, pageNo, pageSize, longitude, latitude,
	 * showByTime, showByPrice, showByDistance: 0 ascending, 1 descending, 2 not this one;
	 * cityName): the page of the city's events as "officials", by start time when no order is asked.
	 */
	JsonObject getOfficialForTimeOrPrice(Form form) {
		final double[] from = CourtEndpoints.position(form);
		final int time = form.getInt("showByTime", 2);
		final int price = form.getInt("showByPrice", 2);
		final int distance = form.getInt("showByDistance", 2);
		String cityName = form.text("cityName");
		List<Official> list = new ArrayList<Official>();
		for (Official official : officials.values()) {
			if (server.courts.inCity(official.seed, cityName)) {
				list.add(official);
			}
		}
		Collections.sort(list, new Comparator<Official>() {
			@Override
			public int compare(Official a, Official b) {
				int order;
				if (price == 0 || price == 1) {
					order = Double.compare(a.fee(), b.fee()) * (price == 0 ? 1 : -1);
				} else if ((distance == 0 || distance == 1) && from != null) {
					order = Double.compare(CourtEndpoints.km(from, a.seed), CourtEndpoints.km(from, b.seed))
							* (distance == 0 ? 1 : -1);
				} else {
					order = a.startTime.compareTo(b.startTime) * (time == 1 ? -1 : 1);
				}
				return order != 0 ? order : Long.compare(a.id, b.id);
			}
		});
		return rows(list, form, from, "officials");
	}

	/** official/hotOfficial (pageNo, pageSize): the events with most players, likes and collections first, as "trends". */
	JsonObject hotOfficial(Form form) {
		List<Official> list = new ArrayList<Official>(officials.values());
		Collections.sort(list, new Comparator<Official>() {
			@Override
			public int compare(Official a, Official b) {
				int order = Integer.compare(heat(b), heat(a));
				return order != 0 ? order : Long.compare(a.id, b.id);
			}
		});
		return rows(list, form, null, "trends");
	}

	/** official/seacherOfficial (officialName): the events whose name holds the text, as "trends"; 201 no text. */
	JsonObject seacherOfficial(Form form) {
		String text = form.text("officialName").toLowerCase(Locale.ROOT);
		if (text.length() == 0) {
			return BackendServer.status(201);
		}
		JsonArray list = new JsonArray();
		for (Official official : officials.values()) {
			if (official.name().toLowerCase(Locale.ROOT).contains(text)) {
				list.add(row(official, null));
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("trends", list);
		return answer;
	}

	/** official/getOfficialDetail (user.id, official.id): the event, its counts, players and the user's state; 202 none. */
	JsonObject getOfficialDetail(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		if (official == null) {
			return BackendServer.status(202);
		}
		long userId = form.getLong("user.id", -1);
		JsonObject seed = official.seed;
		JsonObject answer = BackendServer.status(200);
		for (String key : new String[] { "name", "picture", "address", "courtName", "fee", "condition", "host",
				"organizer", "coorganizer", "director", "sponsor", "titleSponsor", "ballBrand", "content", "rules",
				"notice", "prize", "others" }) {
			answer.addProperty(key, seed.get(key).getAsString());
		}
		answer.addProperty("state", official.state());
		Registration mine = registration(userId, official.id);
		answer.addProperty("myState", mine == null ? 0 : mine.state);
		answer.addProperty("startTime", official.startTime);
		answer.addProperty("endTime", official.endTime);
		answer.addProperty("deadline", official.deadline);
		answer.addProperty("latitude", seed.get("latitude").getAsDouble());
		answer.addProperty("longitude", seed.get("longitude").getAsDouble());
		JsonObject currency = server.courts.currency(seed);
		answer.addProperty("currency", currency.get("abbreviate").getAsString());
		answer.addProperty("symbol", currency.get("symbol").getAsString());
		answer.addProperty("exchangeRate", seed.get("exchangeRate").getAsDouble());
		answer.addProperty("participantsNum", seed.get("participantsNum").getAsInt());
		answer.addProperty("joinNum", joinNum(official));
		answer.add("attendeeUser", players(official, 1, Integer.MAX_VALUE));
		answer.addProperty("commentsNum", official.comments.size());
		answer.addProperty("like", official.likes.contains(userId));
		answer.addProperty("likesNum", official.likes.size());
		answer.addProperty("collection", official.collectors.contains(userId));
		answer.addProperty("collectionNum", official.collectors.size());
		return answer;
	}

	/** likes/clickLikesForOfficial (user.id, official.id): likes the event, or takes the like back. */
	JsonObject clickLikesForOfficial(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		long userId = form.getLong("user.id", -1);
		if (official == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		if (!official.likes.remove(userId)) {
			official.likes.add(userId);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("likesNum", official.likes.size());
		return answer;
	}

	/** official/collectionForOfficial (user.id, official.id): collects the event; 203 collected already. */
	JsonObject collectionForOfficial(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		long userId = form.getLong("user.id", -1);
		if (official == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		return BackendServer.status(official.collectors.add(userId) ? 200 : 203);
	}

	/** official/getOfficialAllUser (official.id, pageNo, pageSize): the page of paid players as "user". */
	JsonObject getOfficialAllUser(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		if (official == null) {
			return BackendServer.status(202);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("user", players(official, Math.max(1, form.getInt("pageNo", 1)), Math.max(1, form.getInt("pageSize", 10))));
		return answer;
	}

	/** comment/getOfficialComments (user.id, official.id, pageSize, pageNo): "commentsNum" and the page of "comments", newest first. */
	JsonObject getOfficialComments(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		if (official == null) {
			return BackendServer.status(202);
		}
		List<JsonObject> newest = new ArrayList<JsonObject>(official.comments);
		Collections.reverse(newest);
		JsonArray list = new JsonArray();
		for (JsonObject comment : CourtEndpoints.page(newest, form)) {
			list.add(comment);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("commentsNum", official.comments.size());
		answer.add("comments", list);
		return answer;
	}

	/** comment/commentForOfficial (user.id, official.id, comments.content): keeps the comment; 200 with its "id"; 201 empty. */
	JsonObject commentForOfficial(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		long userId = form.getLong("user.id", -1);
		if (official == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		String content = form.text("comments.content");
		if (content.length() == 0) {
			return BackendServer.status(201);
		}
		long id = nextCommentId++;
		official.comments.add(server.courts.comment(id, userId, content, CourtEndpoints.now()));
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", id);
		return answer;
	}

	/**
	 * official/joinOfficial (user.id, official.id, orders.name/mobile/email/fellowNum/remark):
	 * an unpaid registration; 200 with its "orderNo". 203 signed up already (paid or not); 204
	 * registration closed; 205 not that many places left; 201 no name or mobile.
	 */
	JsonObject joinOfficial(Form form) {
		Official official = officials.get(form.getLong("official.id", -1));
		long userId = form.getLong("user.id", -1);
		if (official == null || server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		Registration mine = registration(userId, official.id);
		if (mine != null && mine.state != 2) {
			return BackendServer.status(203);
		}
		if (official.state() != 1) {
			return BackendServer.status(204);
		}
		String name = form.text("orders.name");
		String mobile = form.text("orders.mobile");
		int fellowNum = Math.max(0, form.getInt("orders.fellowNum", 0));
		if (name.length() == 0 || mobile.length() == 0) {
			return BackendServer.status(201);
		}
		if (joinNum(official) + fellowNum + 1 > official.seed.get("participantsNum").getAsInt()) {
			return BackendServer.status(205);
		}
		String orderNo = "O" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", nextOrder++);
		registrations.put(orderNo, new Registration(orderNo, userId, official, fellowNum, name, mobile,
				form.text("orders.email"), form.text("orders.remark")));
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("orderNo", orderNo);
		return answer;
	}

	/**
	 * user/MyOfficialTwo (user.id, state 1 paid, 2 signed up but not paid or cancelled, 3
	 * collected; pageNo, pageSize, longitude, latitude): the page of events as "officials".
	 */
	JsonObject myOfficialTwo(Form form) {
		long userId = form.getLong("user.id", -1);
		if (server.userById(userId) == null) {
			return BackendServer.status(202);
		}
		int state = form.getInt("state", 1);
		List<Official> list = new ArrayList<Official>();
		for (Official official : officials.values()) {
			Registration mine = registration(userId, official.id);
			if (state == 3 ? official.collectors.contains(userId)
					: mine != null && (state == 1) == (mine.state == 1)) {
				list.add(official);
			}
		}
		return rows(list, form, CourtEndpoints.position(form), "officials");
	}

	/** user/MyOfficial (user.id, official.id): the user's registration for the event; 203 none. */
	JsonObject myOfficial(Form form) {
		Registration mine = registration(form.getLong("user.id", -1), form.getLong("official.id", -1));
		if (mine == null) {
			return BackendServer.status(203);
		}
		JsonObject currency = server.courts.currency(mine.official.seed);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", mine.official.id);
		answer.addProperty("orderNo", mine.orderNo);
		answer.addProperty("createTime", mine.createTime);
		answer.addProperty("name", mine.name);
		answer.addProperty("mobile", mine.mobile);
		answer.addProperty("email", mine.email);
		answer.addProperty("fellowNum", mine.fellowNum);
		answer.addProperty("remark", mine.remark);
		answer.addProperty("fee", mine.fee());
		answer.addProperty("abbreviate", currency.get("abbreviate").getAsString());
		answer.addProperty("symbol", currency.get("symbol").getAsString());
		answer.addProperty("exchangeRate", mine.official.seed.get("exchangeRate").getAsDouble());
		return answer;
	}

	/**
	 * official/removeOfficalUser (user.id, removeType "official", id = the event): cancels the
	 * user's paid registration and gives the fee back to the balance. 204 the event starts today
	 * or has started; 201 no paid registration.
	 */
	JsonObject removeOfficalUser(Form form) {
		if ("amateur".equals(form.text("removeType"))) {
			return server.amateur().cancelSignUp(form);
		}
		if (!"official".equals(form.text("removeType"))) {
			return BackendServer.status(202);
		}
		UserRecord user = server.userById(form.getLong("user.id", -1));
		Registration mine = user == null ? null : registration(user.id, form.getLong("id", -1));
		if (mine == null || mine.state != 1) {
			return BackendServer.status(201);
		}
		if (mine.official.startTime.substring(0, 10).compareTo(CourtEndpoints.today()) <= 0) {
			return BackendServer.status(204);
		}
		server.wallet().refund(user.id, mine.amount(), "Official event");
		mine.state = 2;
		return BackendServer.status(200);
	}

	/** Pays the user's unpaid registration with the order number (see CourtEndpoints.payForUserAccount). */
	JsonObject pay(UserRecord user, int payType, String orderNo) {
		Registration mine = registrations.get(orderNo);
		if (mine == null || mine.userId != user.id || mine.state != 3 || payType < 1 || payType > 3) {
			return BackendServer.status(202);
		}
		if (!CourtEndpoints.takeFromBalance(server, user, payType, mine.amount(), "Official event")) {
			return BackendServer.status(201);
		}
		mine.state = 1;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("state", 1);
		answer.addProperty("name", mine.official.name());
		answer.addProperty("startTime", mine.official.startTime);
		answer.addProperty("jionNum", String.valueOf(mine.fellowNum + 1));
		answer.addProperty("amout", String.valueOf(mine.amount()));
		answer.addProperty("abbreviate", server.courts.currency(mine.official.seed).get("abbreviate").getAsString());
		return answer;
	}

	/** Counts a share of the event. */
	JsonObject share(long id) {
		Official official = officials.get(id);
		if (official == null) {
			return BackendServer.status(201);
		}
		official.shares++;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("shareCount", official.shares);
		return answer;
	}

	// ---- helpers ----

	private int heat(Official official) {
		return joinNum(official) + official.likes.size() + official.collectors.size();
	}

	/** The page of players of the event's paid registrations, in the order they paid. */
	private JsonArray players(Official official, int pageNo, int pageSize) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Registration r : registrations.values()) {
			UserRecord user = server.userById(r.userId);
			if (r.official == official && r.state == 1 && user != null) {
				JsonObject json = new JsonObject();
				json.addProperty("id", user.id);
				json.addProperty("username", user.username);
				json.addProperty("headPhoto", user.headPhoto);
				list.add(json);
			}
		}
		JsonArray page = new JsonArray();
		long from = (long) (pageNo - 1) * pageSize;
		for (int i = 0; i < list.size(); i++) {
			if (i >= from && i < from + pageSize) {
				page.add(list.get(i));
			}
		}
		return page;
	}

	/** The event as a row of the event lists (bean OfficialRelease). */
	/** The page of the list that the form asks for, as list rows under the key. */
	private JsonObject rows(List<Official> list, Form form, double[] from, String key) {
		JsonArray page = new JsonArray();
		for (Official official : CourtEndpoints.page(list, form)) {
			page.add(row(official, from));
		}
		JsonObject answer = BackendServer.status(200);
		answer.add(key, page);
		return answer;
	}

	private JsonObject row(Official official, double[] from) {
		JsonObject json = new JsonObject();
		json.addProperty("id", official.id);
		json.addProperty("name", official.name());
		json.addProperty("picture", official.seed.get("picture").getAsString());
		json.addProperty("address", official.seed.get("address").getAsString());
		json.addProperty("startTime", official.startTime);
		json.addProperty("latitude", official.seed.get("latitude").getAsDouble());
		json.addProperty("longitude", official.seed.get("longitude").getAsDouble());
		json.addProperty("distance", from == null ? ""
				: String.format(Locale.US, "%.1fkm", CourtEndpoints.km(from, official.seed)));
		return json;
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
