/* The small working replacement of the app's backend, which can't be had: amateur events (invitations to play). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Amateur events as users post them, with their sign-ups (orders), comments and likes, kept in
 * memory. An event's state follows the clock: "0" signing up until the deadline, "1" sign-up
 * closed until the start, "2" in progress until the end, "3" ended; "4" cancelled by its
 * organiser (menum.ActivityStatusEnum). A sign-up is "3" unpaid, "1" paid or "2" cancelled (the
 * viewer's "sf"); the organiser sees "4", or "5" once the event is cancelled. Only paid sign-ups
 * take seats and are the participants. The users concerned get an event notice of each change: the
 * organiser of a sign-up, its payment and its cancelling, the participants of the event's cancelling.
 */
public final class AmateurEndpoints {

	/** The times as the app's date popup writes them, "2026-12-20 09:00" (single digits read too). */
	private static final String TIME_FORMAT = "yyyy-M-d H:m";

	private final BackendServer server;
	private final List<Event> events = new ArrayList<Event>();
	private long nextOrder = 1;
	private long nextComment = 1;

	/** An amateur event. */
	public static final class Event {
		public final long id;
		public final long organiser;
		public String name = "";
		public String startTime = "";
		public String endTime = "";
		public String deadline = "";
		/** The seed city id when the city sent is a seed city, else the name sent. */
		public String city = "";
		public String district = "";
		public String address = "";
		public String court = "";
		/** Per person, in the event's currency: a whole number. */
		public int fee;
		public int attendeeNum;
		public long currencyId = 1;
		public String level = "";
		public String phone = "";
		public String details = "";
		/** Served path under /wangqiu/, or "". */
		public String picture = "";
		public double longitude;
		public double latitude;
		public boolean cancelled;
		/** Times it was shared (shares/shareTimeLine type 2). */
		public int shares;
		public final Set<Long> likes = new LinkedHashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
		public final List<SignUp> signUps = new ArrayList<SignUp>();

		Event(long id, long organiser) {
			this.id = id;
			this.organiser = organiser;
		}

		/** Seats taken: the paid sign-ups with the people they bring. */
		public int totalCount() {
			int count = 0;
			for (SignUp signUp : signUps) {
				count += "1".equals(signUp.state) ? signUp.fellowNum + 1 : 0;
			}
			return count;
		}
	}

	/** A user's sign-up for an event: the order paid from the balance. */
	public static final class SignUp {
		public final String orderNo;
		public final Event event;
		public final long user;
		public String name = "";
		public String mobile = "";
		public String email = "";
		public String remark = "";
		public int fellowNum;
		/** "3" unpaid, "1" paid, "2" cancelled. */
		public String state = "3";
		public final String createTime;

		SignUp(String orderNo, Event event, long user) {
			this.orderNo = orderNo;
			this.event = event;
			this.user = user;
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		}

		/** The fee for the applicant and the people brought, in the event's currency. */
		public int fee() {
			return event.fee * (fellowNum + 1);
		}
	}

	/** A comment on an event. */
	public static final class Comment {
		public final long id;
		public final long user;
		public final String content;
		public final String date;

		Comment(long id, long user, String content) {
			this.id = id;
			this.user = user;
			this.content = content;
			this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		}
	}

	AmateurEndpoints(BackendServer server) {
		this.server = server;
	}

	// ---- state, for tests ----

	/** The events, oldest first. */
	public synchronized List<Event> events() {
		return new ArrayList<Event>(events);
	}

	/** The event with this id, or null. */
	public synchronized Event event(long id) {
		for (Event event : events) {
			if (event.id == id) {
				return event;
			}
		}
		return null;
	}

	/**
	 * Posts an event as user/addAmatrue does (for a test that needs events to look at): the city
	 * and district as names, the times as "yyyy-M-d H:m", fee per person and seats.
	 */
	public synchronized Event post(long organiser, String name, String city, String district, String startTime,
			String endTime, String deadline, int fee, int attendeeNum) {
		Event event = newEvent(organiser);
		event.name = name;
		event.city = cityKey(city);
		event.district = district;
		event.startTime = startTime;
		event.endTime = endTime;
		event.deadline = deadline;
		event.fee = fee;
		event.attendeeNum = attendeeNum;
		event.address = district + ", " + city;
		event.court = "Court 1";
		return event;
	}

	/** Signs the user up for the event with so many people more and pays, as the app does (for a test that needs participants). */
	public synchronized SignUp join(Event event, UserRecord user, int fellowNum) {
		SignUp signUp = new SignUp(String.format("A%08d", nextOrder++), event, user.id);
		signUp.name = user.username;
		signUp.mobile = user.phone;
		signUp.fellowNum = fellowNum;
		signUp.state = "1";
		event.signUps.add(signUp);
		return signUp;
	}

	/** The sign-up of the user for the event that is not cancelled, else the last one, else null. */
	public synchronized SignUp signUp(Event event, long user) {
		SignUp last = null;
		for (SignUp signUp : event.signUps) {
			if (signUp.user == user) {
				last = signUp;
				if (!"2".equals(signUp.state)) {
					return signUp;
				}
			}
		}
		return last;
	}

	/** The time as the app writes it, for a test: now moved by the minutes. */
	public static String timeFromNow(long minutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	// ---- endpoints ----

	/** user/queryByCity (cityName, language): the seed city's districts under "districts" (id, districtName); 202 no such city. */
	JsonObject districtsOfCity(Form form) {
		JsonObject city = AreaEndpoints.cityNamed(server, form.text("cityName"));
		if (city == null) {
			return BackendServer.status(202);
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : city.getAsJsonArray("districts")) {
			JsonObject district = element.getAsJsonObject();
			JsonObject area = new JsonObject();
			area.addProperty("id", district.get("id").getAsLong());
			area.addProperty("districtName", AreaEndpoints.name(district, form));
			area.addProperty("cnName", district.get("cnName").getAsString());
			area.addProperty("enName", district.get("enName").getAsString());
			list.add(area);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("districts", list);
		return answer;
	}

	/**
	 * user/GetStateAmateur (cityName, districtName, dayOfweek 0 Sunday..6, iweek 0 morning / 1
	 * afternoon / 2 evening, state, pageNo, pageSize, longitude, latitude): the city's events,
	 * newest first, under "amateurs"; "-1" or nothing leaves a filter out.
	 */
	JsonObject list(Form form) {
		String city = cityKey(form.text("cityName"));
		String district = form.text("districtName");
		int day = form.getInt("dayOfweek", -1);
		int time = form.getInt("iweek", -1);
		String state = form.text("state");
		List<Event> found = new ArrayList<Event>();
		for (Event event : events) {
			Calendar start = calendar(event.startTime);
			if (!event.city.equals(city)
					|| (district.length() > 0 && !AreaEndpoints.isNamed(district(event), district) && !district.equals(event.district))
					|| (day >= 0 && (start == null || start.get(Calendar.DAY_OF_WEEK) - 1 != day))
					|| (time >= 0 && (start == null || timeOfDay(start) != time))
					|| (state.length() > 0 && !"-1".equals(state) && !state.equals(state(event)))) {
				continue;
			}
			found.add(event);
		}
		Collections.reverse(found);
		return amateurs(page(found, form), form);
	}

	/**
	 * user/addAmatrue (user.id, name, startTime, endTime, deadline, country.name, city.cityName,
	 * district.districtName, address, court, fee, attendeeNum, currency.id, level, phone, details,
	 * longitude, latitude, file): files the event under the city and district sent. 202 no such
	 * user; 201 a field missing, fee or seats not a number, or times not in order.
	 */
	JsonObject add(Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		int fee = form.getInt("fee", -1);
		int seats = form.getInt("attendeeNum", -1);
		Date start = date(form.text("startTime"));
		Date end = date(form.text("endTime"));
		Date deadline = date(form.text("deadline"));
		if (form.text("name").length() == 0 || form.text("city.cityName").length() == 0 || fee < 0 || seats < 1
				|| start == null || end == null || deadline == null || end.before(start) || start.before(deadline)) {
			return BackendServer.status(201);
		}
		Event event = newEvent(user.id);
		event.name = form.text("name");
		event.startTime = form.text("startTime");
		event.endTime = form.text("endTime");
		event.deadline = form.text("deadline");
		event.city = cityKey(form.text("city.cityName"));
		event.district = form.text("district.districtName");
		event.address = form.text("address");
		event.court = form.text("court");
		event.fee = fee;
		event.attendeeNum = seats;
		event.currencyId = form.getLong("currency.id", 1);
		event.level = form.text("level");
		event.phone = form.text("phone");
		event.details = form.text("details");
		event.picture = form.file("file") == null ? "" : form.file("file");
		event.longitude = number(form.text("longitude"));
		event.latitude = number(form.text("latitude"));
		return BackendServer.status(200);
	}

	/** user/queryAmatruedetile (amateur.id, user.id, longitude, latitude): the event as TennisDetail reads it; 202 no such event. */
	JsonObject detail(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		if (event == null) {
			return BackendServer.status(202);
		}
		long viewer = form.getLong("user.id", -1);
		UserRecord organiser = server.userById(event.organiser);
		JsonObject currency = currency(event);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", event.id);
		answer.addProperty("name", event.name);
		answer.addProperty("picture", event.picture);
		answer.addProperty("state", state(event));
		answer.addProperty("sf", sf(event, viewer));
		answer.addProperty("fqrid", event.organiser);
		answer.addProperty("fqrname", organiser == null ? "" : organiser.username);
		answer.addProperty("fqrhead", organiser == null ? "" : organiser.headPhoto);
		answer.addProperty("fqrphone", event.phone);
		answer.addProperty("startTime", event.startTime);
		answer.addProperty("endTime", event.endTime);
		answer.addProperty("deadline", event.deadline);
		answer.addProperty("address", event.address);
		answer.addProperty("court", event.court);
		answer.addProperty("latitude", event.latitude);
		answer.addProperty("longitude", event.longitude);
		answer.addProperty("distance", distance(event, form));
		answer.addProperty("fee", String.valueOf(event.fee));
		answer.addProperty("currency", currency.get("abbreviate").getAsString());
		answer.addProperty("symbol", currency.get("symbol").getAsString());
		answer.addProperty("exchangeRate", exchangeRate(event));
		answer.addProperty("level", event.level);
		answer.addProperty("details", event.details);
		answer.addProperty("attendeeNum", event.attendeeNum);
		answer.addProperty("totalCount", event.totalCount());
		answer.add("amatrue", participantList(event, 1, Integer.MAX_VALUE));
		answer.addProperty("likescount", event.likes.size());
		answer.addProperty("flag", event.likes.contains(viewer));
		answer.addProperty("commcount", String.valueOf(event.comments.size()));
		return answer;
	}

	/** likes/clikeLikesForamatrue (user.id, amateur.id): likes the event, or takes the like back; 202 no such event or user. */
	JsonObject like(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (event == null || user == null) {
			return BackendServer.status(202);
		}
		if (!event.likes.remove(user.id)) {
			event.likes.add(user.id);
		}
		return BackendServer.status(200);
	}

	/** user/queryListCount (amateur.id, pageNo, pageSize): a page of the participants under "orderslist" (cid, cname, cphoto). */
	JsonObject participants(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		if (event == null) {
			return BackendServer.status(202);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("orderslist", participantList(event, form.getInt("pageNo", 1), form.getInt("pageSize", 10)));
		return answer;
	}

	/** comment/getAmateruComments (amateur.id, pageNo, pageSize): "commentsCount" and a page of "comments", newest first. */
	JsonObject comments(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		if (event == null) {
			return BackendServer.status(202);
		}
		List<Comment> newestFirst = new ArrayList<Comment>(event.comments);
		Collections.reverse(newestFirst);
		JsonArray list = new JsonArray();
		for (Comment comment : page(newestFirst, form)) {
			UserRecord user = server.userById(comment.user);
			JsonObject item = new JsonObject();
			item.addProperty("id", comment.id);
			item.addProperty("userid", comment.user);
			item.addProperty("name", user == null ? "" : user.username);
			item.addProperty("headPhoto", user == null ? "" : user.headPhoto);
			item.addProperty("date", comment.date);
			item.addProperty("content", comment.content);
			list.add(item);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("commentsCount", event.comments.size());
		answer.add("comments", list);
		return answer;
	}

	/** comment/commentForAmatrue (user.id, amateur.id, comments.content): 200 with the comment's "id"; 201 empty text; 202 no such event or user. */
	JsonObject addComment(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (event == null || user == null) {
			return BackendServer.status(202);
		}
		if (form.text("comments.content").length() == 0) {
			return BackendServer.status(201);
		}
		Comment comment = new Comment(nextComment++, user.id, form.text("comments.content"));
		event.comments.add(comment);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", comment.id);
		return answer;
	}

	/**
	 * user/addAmatruedetile (user.id, amateur.id, username, mobile, email, remark, fee2,
	 * fellowNum): an unpaid sign-up; 200 with its "orderNo". 202 no such event or user; 203 the
	 * user is the organiser or has a sign-up already; 204 sign-up is not open; 205 not so many seats
	 * left; 201 fee2 is not the event's fee for so many people.
	 */
	JsonObject signUp(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (event == null || user == null) {
			return BackendServer.status(202);
		}
		SignUp former = signUp(event, user.id);
		if (event.organiser == user.id || (former != null && !"2".equals(former.state))) {
			return BackendServer.status(203);
		}
		if (!"0".equals(state(event))) {
			return BackendServer.status(204);
		}
		int fellows = form.getInt("fellowNum", -1);
		if (fellows < 0 || event.totalCount() + fellows + 1 > event.attendeeNum) {
			return BackendServer.status(205);
		}
		SignUp signUp = new SignUp(String.format("A%08d", nextOrder++), event, user.id);
		signUp.fellowNum = fellows;
		if (number(form.text("fee2")) != signUp.fee()) {
			return BackendServer.status(201);
		}
		signUp.name = form.text("username");
		signUp.mobile = form.text("mobile");
		signUp.email = form.text("email");
		signUp.remark = form.text("remark");
		event.signUps.add(signUp);
		tell(event.organiser, "New sign-up: " + event.name, userName(signUp) + " signed up for " + event.name
				+ " (" + players(signUp) + "), not paid yet.");
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("orderNo", signUp.orderNo);
		return answer;
	}

	/**
	 * user/MyAmateurTwo (user.id, state 1 posted / 2 signed up / 3 joined, pageNo, pageSize,
	 * longitude, latitude): the user's events, newest first, under "amateurs". Signed up: a
	 * sign-up paid or not; joined: a paid one.
	 */
	JsonObject mine(Form form) {
		long user = form.getLong("user.id", -1);
		int which = form.getInt("state", -1);
		List<Event> found = new ArrayList<Event>();
		for (Event event : events) {
			SignUp signUp = signUp(event, user);
			String sf = signUp == null ? "0" : signUp.state;
			if ((which == 1 && event.organiser == user) || (which == 2 && ("1".equals(sf) || "3".equals(sf)))
					|| (which == 3 && "1".equals(sf))) {
				found.add(event);
			}
		}
		Collections.reverse(found);
		return amateurs(page(found, form), form);
	}

	/** user/MyAmateur (user.id, amateur.id): the user's sign-up for the event as TennisOrderResponse reads it; 203 none. */
	JsonObject myOrder(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		SignUp signUp = event == null ? null : signUp(event, form.getLong("user.id", -1));
		if (signUp == null) {
			return BackendServer.status(203);
		}
		JsonObject currency = currency(event);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("orderNo", signUp.orderNo);
		answer.addProperty("createTime", signUp.createTime);
		answer.addProperty("name", signUp.name);
		answer.addProperty("mobile", signUp.mobile);
		answer.addProperty("email", signUp.email);
		answer.addProperty("fellowNum", signUp.fellowNum);
		answer.addProperty("remark", signUp.remark);
		answer.addProperty("fee", signUp.fee());
		answer.addProperty("abbreviate", currency.get("abbreviate").getAsString());
		answer.addProperty("symbol", currency.get("symbol").getAsString());
		answer.addProperty("exchangeRate", exchangeRate(event));
		return answer;
	}

	/**
	 * user/removeAmatuer (user.id, amateur.id): the organiser cancels the event; paid sign-ups
	 * are paid back to the balance. 202 no such event or not the organiser; 204 it has started,
	 * ended or is cancelled already.
	 */
	JsonObject cancelEvent(Form form) {
		Event event = event(form.getLong("amateur.id", -1));
		if (event == null || event.organiser != form.getLong("user.id", -1)) {
			return BackendServer.status(202);
		}
		String state = state(event);
		if (!"0".equals(state) && !"1".equals(state)) {
			return BackendServer.status(204);
		}
		event.cancelled = true;
		for (SignUp signUp : event.signUps) {
			if ("1".equals(signUp.state)) {
				refund(signUp);
				tell(signUp.user, "Event cancelled: " + event.name, "The organiser cancelled " + event.name + " ("
						+ event.startTime + "). Your fee was paid back to your balance.");
			}
		}
		return BackendServer.status(200);
	}

	/**
	 * official/removeOfficalUser with removeType "amateur" (user.id, id = the event): the user
	 * cancels a paid sign-up and is paid back. 201 no such sign-up or not paid; 204 the event
	 * starts today or has started. Official events are not kept here: 201.
	 */
	JsonObject cancelSignUp(Form form) {
		Event event = "amateur".equals(form.text("removeType")) ? event(form.getLong("id", -1)) : null;
		SignUp signUp = event == null ? null : signUp(event, form.getLong("user.id", -1));
		if (signUp == null || !"1".equals(signUp.state)) {
			return BackendServer.status(201);
		}
		Calendar start = calendar(event.startTime);
		Calendar today = Calendar.getInstance();
		if (start == null || !start.after(today) || (start.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& start.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))) {
			return BackendServer.status(204);
		}
		refund(signUp);
		signUp.state = "2";
		tell(event.organiser, "Registration cancelled: " + event.name, userName(signUp)
				+ " cancelled the registration for " + event.name + " (" + players(signUp) + ").");
		return BackendServer.status(200);
	}

	/** Counts a share of the event (see CourtEndpoints.shareTimeLine); 201 no such event. */
	JsonObject share(long id) {
		Event event = event(id);
		if (event == null) {
			return BackendServer.status(201);
		}
		event.shares++;
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("shareCount", event.shares);
		return answer;
	}

	// ---- paying ----

	/** The sign-up with this order number, or null. */
	SignUp order(String orderNo) {
		for (Event event : events) {
			for (SignUp signUp : event.signUps) {
				if (signUp.orderNo.equals(orderNo)) {
					return signUp;
				}
			}
		}
		return null;
	}

	/** What the sign-up costs in the balance's currency. */
	double due(SignUp signUp) {
		return Math.round(signUp.fee() * exchangeRate(signUp.event) * 100) / 100.0;
	}

	/**
	 * Marks the sign-up paid: 200, 202 it is not unpaid, 205 the event has no seats left for it
	 * or its sign-up closed.
	 */
	int pay(SignUp signUp) {
		if (!"3".equals(signUp.state)) {
			return 202;
		}
		if (!"0".equals(state(signUp.event)) || signUp.event.totalCount() + signUp.fellowNum + 1 > signUp.event.attendeeNum) {
			return 205;
		}
		signUp.state = "1";
		tell(signUp.event.organiser, "Sign-up paid: " + signUp.event.name, userName(signUp) + " paid for "
				+ signUp.event.name + " (" + players(signUp) + ").");
		return 200;
	}

	/** The paid sign-up as PaySuccessActivity shows it (bean paySuccess). */
	JsonObject receipt(SignUp signUp) {
		JsonObject answer = new JsonObject();
		answer.addProperty("name", signUp.event.name);
		answer.addProperty("startTime", signUp.event.startTime);
		answer.addProperty("jionNum", String.valueOf(signUp.fellowNum + 1));
		answer.addProperty("amout", String.valueOf(signUp.fee()));
		answer.addProperty("abbreviate", currency(signUp.event).get("abbreviate").getAsString());
		answer.addProperty("state", 1);
		return answer;
	}

	private void refund(SignUp signUp) {
		server.wallet().refund(signUp.user, due(signUp), "Amateur event");
	}

	// ---- event notices ----

	/** Sends the user an event notice. */
	private void tell(long user, String title, String content) {
		server.msg().addNotice(user, MsgEndpoints.ACTIVITY, title, content);
	}

	/** The name of the user who signed up, as the participant lists show it. */
	private String userName(SignUp signUp) {
		UserRecord user = server.userById(signUp.user);
		return user == null ? signUp.name : user.username;
	}

	/** "1 player", "3 players": the applicant and the people brought. */
	private static String players(SignUp signUp) {
		return (signUp.fellowNum + 1) + (signUp.fellowNum == 0 ? " player" : " players");
	}

	// ---- helpers ----

	private Event newEvent(long organiser) {
		Event event = new Event(events.isEmpty() ? 1 : events.get(events.size() - 1).id + 1, organiser);
		events.add(event);
		return event;
	}

	/** The events as the list rows read them (bean InviteTennis), under "amateurs". */
	private static JsonObject amateurs(List<Event> events, Form form) {
		JsonArray list = new JsonArray();
		for (Event event : events) {
			JsonObject item = new JsonObject();
			item.addProperty("id", event.id);
			item.addProperty("name", event.name);
			item.addProperty("date", event.startTime);
			item.addProperty("address", event.address);
			item.addProperty("latitude", event.latitude);
			item.addProperty("longitude", event.longitude);
			item.addProperty("distance", distance(event, form));
			list.add(item);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("amateurs", list);
		return answer;
	}

	/** "0".."4" as ActivityStatusEnum: by the clock, or cancelled. */
	static String state(Event event) {
		if (event.cancelled) {
			return "4";
		}
		Date now = new Date();
		Date deadline = date(event.deadline);
		Date start = date(event.startTime);
		Date end = date(event.endTime);
		if (deadline != null && now.before(deadline)) {
			return "0";
		}
		if (start != null && now.before(start)) {
			return "1";
		}
		return end != null && now.before(end) ? "2" : "3";
	}

	/** The viewer's "sf": the organiser "4" ("5" once cancelled), else the sign-up's state, "0" none. */
	private String sf(Event event, long viewer) {
		if (event.organiser == viewer) {
			return event.cancelled ? "5" : "4";
		}
		SignUp signUp = signUp(event, viewer);
		return signUp == null ? "0" : signUp.state;
	}

	private JsonArray participantList(Event event, int pageNo, int pageSize) {
		List<SignUp> paid = new ArrayList<SignUp>();
		for (SignUp signUp : event.signUps) {
			if ("1".equals(signUp.state)) {
				paid.add(signUp);
			}
		}
		JsonArray list = new JsonArray();
		for (SignUp signUp : page(paid, pageNo, pageSize)) {
			UserRecord user = server.userById(signUp.user);
			JsonObject item = new JsonObject();
			item.addProperty("cid", signUp.user);
			item.addProperty("cname", user == null ? signUp.name : user.username);
			item.addProperty("cphoto", user == null ? "" : user.headPhoto);
			list.add(item);
		}
		return list;
	}

	/** The seed city's id for a city name, or the name itself when the seed has no such city. */
	private String cityKey(String name) {
		JsonObject city = AreaEndpoints.cityNamed(server, name);
		return city == null ? name.trim() : city.get("id").getAsString();
	}

	/** The seed district of the event's city the event is filed under, or an empty place. */
	private JsonObject district(Event event) {
		JsonObject seedCity = AreaEndpoints.city(server, (long) number(event.city));
		if (seedCity != null) {
			for (JsonElement element : seedCity.getAsJsonArray("districts")) {
				if (AreaEndpoints.isNamed(element.getAsJsonObject(), event.district)) {
					return element.getAsJsonObject();
				}
			}
		}
		JsonObject none = new JsonObject();
		none.addProperty("cnName", event.district);
		none.addProperty("enName", event.district);
		return none;
	}

	private JsonObject currency(Event event) {
		for (JsonElement element : server.seedArray("currencies")) {
			if (element.getAsJsonObject().get("id").getAsLong() == event.currencyId) {
				return element.getAsJsonObject();
			}
		}
		return server.seedArray("currencies").get(0).getAsJsonObject();
	}

	/** How much one unit of the event's currency is in the balance's currency (seed "exchangeRates"). */
	private double exchangeRate(Event event) {
		JsonElement rates = server.seed("exchangeRates");
		JsonElement rate = rates == null ? null : rates.getAsJsonObject().get(currency(event).get("abbreviate").getAsString());
		return rate == null ? 1 : rate.getAsDouble();
	}

	/** Kilometres from the place the request sends, as "1.2km"; "" without a place. */
	private static String distance(Event event, Form form) {
		double lat = number(form.text("latitude"));
		double lng = number(form.text("longitude"));
		if ((lat == 0 && lng == 0) || (event.latitude == 0 && event.longitude == 0)) {
			return "";
		}
		double dLat = Math.toRadians(event.latitude - lat);
		double dLng = Math.toRadians(event.longitude - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(event.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.format(Locale.US, "%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** 0 morning (before 12), 1 afternoon (before 18), 2 evening. */
	private static int timeOfDay(Calendar time) {
		int hour = time.get(Calendar.HOUR_OF_DAY);
		return hour < 12 ? 0 : hour < 18 ? 1 : 2;
	}

	private static <T> List<T> page(List<T> all, Form form) {
		return page(all, form.getInt("pageNo", 1), form.getInt("pageSize", 10));
	}

	private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		int from = Math.max(pageNo - 1, 0) * Math.max(pageSize, 1);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + Math.max(pageSize, 1)));
	}

	private static Date date(String text) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			return text == null || text.length() == 0 ? null : format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar calendar(String text) {
		Date date = date(text);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}
}
