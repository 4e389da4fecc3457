/* The small working replacement of the app's backend, which can't be had: the HTTP server, its state and its endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Answers the app's calls to http://www.tennis-app.example/wangqiu/... on 127.0.0.1:80 (the tests'
 * hosts file points the app's host here, and the other hosts that the app loads pictures and pages
 * from). State is kept in memory; what only the operator could create is read from the seed file
 * stubs/server/seed.json. Every answer is JSON with "status" and the keys the app's response class
 * reads; uploaded files are served back under /wangqiu/upload/ (and /app/upload/), with the seed's
 * pictures (pictures/ beside the seed); the weather icons (weather/) and the about pages (about/)
 * lie beside the seed too.
 * <p>
 * Tests call {@link #start()} (once per JVM is enough, {@link #reset()} between tests) and read the
 * state through the instance; {@link #main(String[])} starts it on its own.
 */
public final class BackendServer {

	/** The loopback address to listen on (the tests' hosts file maps the app's hosts to it). */
	public static final String HOST = System.getProperty("backend.address", "127.0.0.1");
	public static final int PORT = 80;

	/** Where uploaded files are served, relative to /wangqiu/ (NetConfig.BASE_IMAGE_PATH). */
	static final String UPLOAD_PATH = "upload/";

	/** Where the weather icons are served (the seed's dayPictureUrl on the map host). */
	static final String WEATHER_ICON_PATH = "/images/weather/day/";

	/** The legal pages (About: user agreement, privacy policy, copyright; the sign-up's both), by query type=0..3. */
	static final String ABOUT_PATH = "/wangqiu/back/about/toAbout";

	/** Where published app packages are served, relative to /wangqiu/. */
	static final String DOWNLOAD_PATH = "download/";

	/** How long an SMS or e-mail code stays good. */
	private static final long CODE_LIFETIME_MS = 30 * 60 * 1000L;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static BackendServer running;

	private final HttpServer http;
	private final ExecutorService executor;
	private final File uploadDir;
	private final SecureRandom random = new SecureRandom();

	private JsonObject seed;
	private final PostEndpoints posts;
	private final Map<Long, UserRecord> users = new LinkedHashMap<Long, UserRecord>();
	private long nextUserId;
	/** The last code sent to each phone or e-mail. */
	private final Map<String, Code> codes = new HashMap<String, Code>();
	/** Chat accounts: name to password. */
	private final Map<String, String> chatAccounts = new LinkedHashMap<String, String>();
	/** Chat messages in the order sent; each user's inbox is those sent to (or by) them. Ids count from 1. */
	private final List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	/** The session of each chat account's last login; an older one was signed out by it. */
	private final Map<String, String> chatSessions = new HashMap<String, String>();
	/** Balances, top-up orders and account records. */
	private final WalletEndpoints wallet = new WalletEndpoints(this);
	/** The stand-in of WeChat Pay's order service, on port 443 of the same address. */
	private final WeChatPayServer weChatPay;
	/** App packages published with {@link #publishVersion}, by file name. */
	private final Map<String, byte[]> downloads = new HashMap<String, byte[]>();
	/** Notices, the comment inbox and the unread counts. */
	private final MsgEndpoints msg = new MsgEndpoints(this);
	/** Amateur events, their sign-ups, comments and likes. */
	private AmateurEndpoints amateur = new AmateurEndpoints(this);
	/** Courts, bookings, the city picker, banners, weather, shares and paying. */
	CourtEndpoints courts;
	/** Official events and their registrations. */
	OfficialEndpoints officials;

	/** A code sent to a phone or e-mail. */
	private static final class Code {
		final String value;
		final long sentAt;
		boolean used;

		Code(String value, long sentAt) {
			this.value = value;
			this.sentAt = sentAt;
		}
	}

	/** A chat message as kept by the server. */
	public static final class ChatMessage {
		/** Order on the server, from 1; clients ask for the messages after the last id they saw. */
		public final long id;
		/** The sending client's id for the message. */
		public final String msgId;
		public final String from;
		public final String to;
		public final String text;
		public final long time;
		/** The receiver has read it (chat/read). */
		public boolean read;

		ChatMessage(long id, String msgId, String from, String to, String text, long time) {
			this.id = id;
			this.msgId = msgId;
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = time;
		}

		JsonObject toJson() {
			JsonObject json = new JsonObject();
			json.addProperty("id", id);
			json.addProperty("msgId", msgId);
			json.addProperty("from", from);
			json.addProperty("to", to);
			json.addProperty("text", text);
			json.addProperty("time", time);
			json.addProperty("read", read);
			return json;
		}
	}

	private BackendServer() throws IOException {
		seed = readSeed();
		nextUserId = 10001;
		posts = new PostEndpoints(this);
		courts = new CourtEndpoints(this);
		officials = new OfficialEndpoints(this);
		uploadDir = Files.createTempDirectory("backend-uploads").toFile();
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (Exception e) {
					System.out.println("[backend] " + exchange.getRequestURI() + " failed: " + e);
					e.printStackTrace(System.out);
					send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
		System.out.println("[backend] listening on " + HOST + ":" + PORT + ", uploads in " + uploadDir);
		weChatPay = new WeChatPayServer(HOST, executor);
	}

	/** Starts the server unless it runs already; answers the running instance. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				running = new BackendServer();
			} catch (IOException e) {
				throw new IllegalStateException("backend replacement could not start on " + HOST + ":" + PORT, e);
			}
		}
		return running;
	}

	/** Stops the running server, if any. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.weChatPay.stop();
			running.executor.shutdownNow();
			running = null;
		}
	}

	public static void main(String[] args) {
		start();
	}

	// ---- state, for tests ----

	/** Forgets every user, code, chat account, chat session and chat message and reads the seed file again. */
	public synchronized void reset() {
		users.clear();
		codes.clear();
		chatAccounts.clear();
		chatMessages.clear();
		chatSessions.clear();
		wallet.reset();
		weChatPay.reset();
		downloads.clear();
		msg.reset();
		amateur = new AmateurEndpoints(this);
		nextUserId = 10001;
		try {
			seed = readSeed();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		posts.reset();
		courts = new CourtEndpoints(this);
		officials = new OfficialEndpoints(this);
	}

	/** The posts, topics and reports. */
	public PostEndpoints posts() {
		return posts;
	}

	/** The courts and their bookings. */
	public CourtEndpoints courts() {
		return courts;
	}

	/** The official events and their registrations. */
	public OfficialEndpoints officials() {
		return officials;
	}

	/** The last code sent to the phone or e-mail, or null. */
	public synchronized String lastCode(String phoneOrEmail) {
		Code code = codes.get(normalize(phoneOrEmail));
		return code == null ? null : code.value;
	}

	/** The user registered with this phone or e-mail, or null. */
	public synchronized UserRecord user(String phoneOrEmail) {
		return findByPhoneOrEmail(normalize(phoneOrEmail));
	}

	/** The user with this id, or null. */
	public synchronized UserRecord userById(long id) {
		return users.get(id);
	}

	/** Every user, in the order registered. */
	synchronized List<UserRecord> allUsers() {
		return new ArrayList<UserRecord>(users.values());
	}

	/** The wallet: balances, top-up orders, account records. */
	public WalletEndpoints wallet() {
		return wallet;
	}

	/** The stand-in of WeChat Pay's order service. */
	public WeChatPayServer weChatPay() {
		return weChatPay;
	}

	/** Notices, the comment inbox and the unread counts. */
	public MsgEndpoints msg() {
		return msg;
	}

	/** The amateur events and their sign-ups. */
	public synchronized AmateurEndpoints amateur() {
		return amateur;
	}

	/** Every user, in the order registered. */
	synchronized List<UserRecord> users() {
		return new ArrayList<UserRecord>(users.values());
	}

	/** The password of the chat account, or null when there is none. */
	public synchronized String chatAccount(String name) {
		return chatAccounts.get(name);
	}

	/** Makes the chat account as the app does at registration (the user id as name and password). */
	public synchronized void addChatAccount(String name, String password) {
		chatAccounts.put(name, password);
	}

	/**
	 * Sends a chat message as the user from (who need not be logged in): it lands in to's inbox and
	 * the app picks it up with its next poll.
	 */
	public synchronized ChatMessage sendChat(String from, String to, String text) {
		return addChatMessage("", from, to, text);
	}

	/** The chat messages sent to or by the user, oldest first. */
	public synchronized List<ChatMessage> chatMessages(String user) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		for (ChatMessage message : chatMessages) {
			if (user.equals(message.from) || user.equals(message.to)) {
				list.add(message);
			}
		}
		return list;
	}

	/** Whether the chat account has logged in (on any device). */
	public synchronized boolean chatLoggedIn(String name) {
		return chatSessions.containsKey(name);
	}

	/**
	 * Logs the chat account in as another device would: the app's session ends at its next poll
	 * (status 205, a CONNECTION_CONFLICT for its listeners). Answers the new session.
	 */
	public synchronized String loginChatElsewhere(String name) {
		if (!chatAccounts.containsKey(name)) {
			throw new IllegalArgumentException("no chat account " + name);
		}
		return newChatSession(name);
	}

	/**
	 * Makes a full account as the two registration steps do (for a test that starts logged in or
	 * needs a second user): phone or e-mail, user number and the plain password.
	 */
	public synchronized UserRecord register(String phoneOrEmail, String userNumber, String password) {
		String key = normalize(phoneOrEmail);
		if (findByPhoneOrEmail(key) != null || findByUserNumber(userNumber) != null) {
			throw new IllegalArgumentException("already registered: " + phoneOrEmail + " / " + userNumber);
		}
		UserRecord user = newUser();
		setLoginName(user, key);
		user.userid = userNumber;
		user.password = md5(password);
		return user;
	}

	/**
	 * Publishes a new app version of the type (1 Android, 2 iOS) as the operator does: the package
	 * is served under /wangqiu/download/ and getVersion answers this version from now on.
	 * Answers the package's url.
	 */
	public synchronized String publishVersion(int type, long versionCode, String versionName,
			String description, byte[] pkg) {
		String name = "itennis-" + versionName + (type == 1 ? ".apk" : ".ipa");
		downloads.put(name, pkg);
		JsonObject version = new JsonObject();
		version.addProperty("type", type);
		version.addProperty("versionCode", versionCode);
		version.addProperty("versionName", versionName);
		version.addProperty("url", "http://www.tennis-app.example/wangqiu/" + DOWNLOAD_PATH + name);
		version.addProperty("description", description);
		JsonArray versions = seedArray("appVersions");
		for (int i = versions.size() - 1; i >= 0; i--) {
			if (versions.get(i).getAsJsonObject().get("type").getAsInt() == type) {
				versions.remove(i);
			}
		}
		versions.add(version);
		seed.add("appVersions", versions);
		return version.get("url").getAsString();
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// Some of the app's adapters load uploaded files from /app/ in place of /wangqiu/.
		for (String base : new String[] { "/wangqiu/", "/app/" }) {
			if (path.startsWith(base + UPLOAD_PATH)) {
				serveFile(exchange, path.substring((base + UPLOAD_PATH).length()));
				return;
			}
		}
		if (path.startsWith(WEATHER_ICON_PATH)) {
			serveShipped(exchange, "weather", path.substring(WEATHER_ICON_PATH.length()));
			return;
		}
		if (path.equals(ABOUT_PATH)) {
			String query = exchange.getRequestURI().getQuery();
			serveShipped(exchange, "about", "type-" + (query == null ? "" : query.replaceFirst("^type=", "")) + ".html");
			return;
		}
		if (path.startsWith("/wangqiu/" + DOWNLOAD_PATH)) {
			byte[] pkg;
			synchronized (this) {
				pkg = downloads.get(path.substring(("/wangqiu/" + DOWNLOAD_PATH).length()));
			}
			if (pkg == null) {
				send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(UTF8));
			} else {
				send(exchange, 200, "application/vnd.android.package-archive", pkg);
			}
			return;
		}
		Form form = Form.read(exchange, uploadDir);
		JsonObject answer;
		synchronized (this) {
			answer = dispatch(path, form);
		}
		if (answer == null) {
			System.out.println("[backend] no endpoint " + exchange.getRequestMethod() + " " + path + " " + form);
			send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(UTF8));
			return;
		}
		String json = answer.toString();
		JsonArray received = answer.getAsJsonArray("messages");
		if (received == null || received.size() > 0) {
			// Chat polls that bring nothing are left out of the log.
			System.out.println("[backend] " + path + " " + form + " -> " + json);
		}
		send(exchange, 200, "application/json; charset=utf-8", json.getBytes(UTF8));
	}

	/** The answer of the endpoint at the path, or null when there is no such endpoint. */
	private JsonObject dispatch(String path, Form form) {
		switch (path) {
		case "/wangqiu/front/sendMsg/sendMsg":
			return sendMsg(form);
		case "/wangqiu/front/user/userRegister":
			return userRegister(form);
		case "/wangqiu/front/user/registerSetPwd":
			return registerSetPwd(form);
		case "/wangqiu/front/user/userLogin":
			return userLogin(form);
		case "/wangqiu/front/user/forgetPwd":
			return forgetPwd(form);
		case "/wangqiu/front/user/outLogin":
			return outLogin(form);
		case "/wangqiu/front/version/getVersion":
			return getVersion(form);
		case "/wangqiu/front/news/TotalCountSum":
			return msg.totalCountSum(form);
		case "/wangqiu/front/user/myAccountBalance":
			return wallet.myAccountBalance(form);
		case "/wangqiu/front/user/getCurrency":
			return wallet.getCurrency(form);
		case "/wangqiu/front/payment/getOrdersNo":
			return wallet.getOrdersNo(form);
		case "/wangqiu/front/payment/rechargeForUser":
			return wallet.rechargeForUser(form);
		case "/wangqiu/front/payment/withDrawalsForUser":
			return wallet.withDrawalsForUser(form);
		case "/wangqiu/front/user/MyAccountdetails":
			return wallet.myAccountDetails(form);
		case "/wangqiu/front/user/DMyAccountdetails":
			return wallet.deleteAccountDetail(form);
		case "/wangqiu/front/user/getPrivacy": return SetEndpoints.getPrivacy(this, form);
		case "/wangqiu/front/user/setUserMessageNotice": return SetEndpoints.setSwitch(this, form, "messageNotice");
		case "/wangqiu/front/user/setUserComments": return SetEndpoints.setSwitch(this, form, "comment");
		case "/wangqiu/front/user/setUserLikes": return SetEndpoints.setSwitch(this, form, "likes");
		case "/wangqiu/front/user/setUserFans": return SetEndpoints.setSwitch(this, form, "fans");
		case "/wangqiu/front/user/setUserPosition": return SetEndpoints.setSwitch(this, form, "position");
		case "/wangqiu/front/user/setWhoCanAddFriends": return SetEndpoints.setWhoCanAddFriends(this, form);
		case "/wangqiu/front/user/setWhoCanSeeMyInfo": return SetEndpoints.setWhoCanSeeMyInfo(this, form);
		case "/wangqiu/front/user/myBlackList": return SetEndpoints.myBlackList(this, form);
		case "/wangqiu/front/user/removeMyBlackList": return SetEndpoints.removeMyBlackList(this, form);
		case "/wangqiu/front/user/MyFriends": return FriendEndpoints.myFriends(this, form);
		case "/wangqiu/front/user/MyFans": return FriendEndpoints.myFans(this, form);
		case "/wangqiu/front/user/MyCareFans": return FriendEndpoints.myCareFans(this, form);
		case "/wangqiu/front/user/AddFriends": return FriendEndpoints.addFriends(this, form);
		case "/wangqiu/front/user/FriendingFriends": return FriendEndpoints.friendingFriends(this, form);
		case "/wangqiu/front/user/CancelFriends": return FriendEndpoints.cancelFriends(this, form);
		case "/wangqiu/front/fans/addFansForUser": return FriendEndpoints.addFansForUser(this, form);
		case "/wangqiu/front/user/CancelFans": return FriendEndpoints.cancelFans(this, form);
		case "/wangqiu/front/user/SelectFriends": return FriendEndpoints.selectFriends(this, form);
		case "/wangqiu/front/user/myFriendsData": return FriendEndpoints.myFriendsData(this, form);
		case "/wangqiu/front/user/getNotCanSeeUserList": return SetEndpoints.getNotCanSeeUserList(this, form);
		case "/wangqiu/front/user/removeNotCanSeeUser": return SetEndpoints.removeNotCanSeeUser(this, form);
		case "/wangqiu/front/user/whoNotSeeMyTimeLine": return SetEndpoints.whoNotSeeMyTimeLine(this, form);
		case "/wangqiu/front/user/removeWhoNotSeeMyTimeLine": return SetEndpoints.removeWhoNotSeeMyTimeLine(this, form);
		case "/wangqiu/front/user/AddbusinessCooperation": return SetEndpoints.addBusinessCooperation(this, form);
		case "/wangqiu/front/user/AddfeedBack": return SetEndpoints.addFeedBack(this, form);
		case "/wangqiu/front/news/MyActivityNews":
			return msg.myActivityNews(form);
		case "/wangqiu/front/news/MySystemNews":
			return msg.mySystemNews(form);
		case "/wangqiu/front/news/UpdateMyActivityNews":
			return msg.updateMyActivityNews(form);
		case "/wangqiu/front/news/deleteSystemNews":
			return msg.deleteSystemNews(form);
		case "/wangqiu/front/news/MyCommentsList":
			return msg.myCommentsList(form);
		case "/wangqiu/front/user/findUserById":
			return msg.findUserById(form);
		case "/wangqiu/front/user/queryByCity":
			return amateur.districtsOfCity(form);
		case "/wangqiu/front/user/GetStateAmateur":
			return amateur.list(form);
		case "/wangqiu/front/user/addAmatrue":
			return amateur.add(form);
		case "/wangqiu/front/user/queryAmatruedetile":
			return amateur.detail(form);
		case "/wangqiu/front/likes/clikeLikesForamatrue":
			return amateur.like(form);
		case "/wangqiu/front/user/queryListCount":
			return amateur.participants(form);
		case "/wangqiu/front/comment/getAmateruComments":
			return amateur.comments(form);
		case "/wangqiu/front/comment/commentForAmatrue":
			return amateur.addComment(form);
		case "/wangqiu/front/user/addAmatruedetile":
			return amateur.signUp(form);
		case "/wangqiu/front/user/MyAmateurTwo":
			return amateur.mine(form);
		case "/wangqiu/front/user/MyAmateur":
			return amateur.myOrder(form);
		case "/wangqiu/front/user/removeAmatuer":
			return amateur.cancelEvent(form);
		case "/wangqiu/front/official/removeOfficalUser":
			return officials.removeOfficalUser(form);
		case "/wangqiu/front/payment/payForUserAccount":
			return PayEndpoints.payForUserAccount(this, form);
		case "/wangqiu/front/user/queryCountry":
			return AreaEndpoints.countries(this, form);
		case "/wangqiu/front/user/queryCountryName":
			return AreaEndpoints.provinces(this, form);
		case "/wangqiu/front/user/queryCityByProvince":
			return AreaEndpoints.cities(this, form);
		case "/wangqiu/front/user/queryDistrictName":
			return AreaEndpoints.districts(this, form);
		case "/wangqiu/front/user/Usermy":
			return MineEndpoints.usermy(this, form);
		case "/wangqiu/front/user/updateHeadPhoto":
			return MineEndpoints.updateHeadPhoto(this, form);
		case "/wangqiu/front/user/updateUserName":
			return MineEndpoints.updateUserName(this, form);
		case "/wangqiu/front/user/updateGender":
			return MineEndpoints.updateGender(this, form);
		case "/wangqiu/front/user/updateLevel":
			return MineEndpoints.updateLevel(this, form);
		case "/wangqiu/front/user/updateProfession":
			return MineEndpoints.updateProfession(this, form);
		case "/wangqiu/front/user/updateUserid":
			return MineEndpoints.updateUserid(this, form);
		case "/wangqiu/front/user/updatePhone":
			return MineEndpoints.updatePhone(this, form);
		case "/wangqiu/front/user/updateEmail":
			return MineEndpoints.updateEmail(this, form);
		case "/wangqiu/front/user/updatePwd":
			return MineEndpoints.updatePwd(this, form);
		case "/wangqiu/front/user/getCitysOrDistrict":
			return MineEndpoints.getCitysOrDistrict(this, form);
		case "/wangqiu/front/user/saveCountry":
			return MineEndpoints.saveCountry(this, form);
		case "/wangqiu/front/user/saveProvince":
			return MineEndpoints.saveProvince(this, form);
		case "/wangqiu/front/user/saveCitys":
			return MineEndpoints.saveCitys(this, form);
		case "/wangqiu/front/user/getUserCountry":
			return MineEndpoints.getUserCountry(this, form);
		case "/wangqiu/front/timeline/showNewestTimeLine": return posts.feed(form, "newest");
		case "/wangqiu/front/timeline/showFriendsTimeLine": return posts.feed(form, "friends");
		case "/wangqiu/front/timeline/showNearTimeLine": return posts.feed(form, "near");
		case "/wangqiu/front/timeline/myFrinedTimeLine": return posts.friendTimeLine(form);
		case "/wangqiu/front/timeline/getTimeLineInfo": return posts.timeLineInfo(form);
		case "/wangqiu/front/timeline/deleteTimeLine": return posts.deletePost(form);
		case "/wangqiu/front/timeline/searchTimeLine": return posts.search(form);
		case "/wangqiu/front/timeline/releaseNewTimeLine": return posts.release(form, "");
		case "/wangqiu/front/timeline/releaseNewTimeLineForTrend": return posts.release(form, "join");
		case "/wangqiu/front/trend/getNewTrend": return posts.release(form, "new");
		case "/wangqiu/front/trend/getHotTrend": return posts.hotTrends(form);
		case "/wangqiu/front/trend/getTrendInfo": return posts.trendInfo(form);
		case "/wangqiu/front/user/MyTimeLine": return posts.myTimeLine(form);
		case "/wangqiu/front/user/MyFollowsTimeLine": return posts.myForwards(form);
		case "/wangqiu/front/user/deleteMyTimeLine": return posts.deletePost(form);
		case "/wangqiu/front/likes/clikeLikesForTimeline": return posts.like(form);
		case "/wangqiu/front/likes/findTimeLineFans": return posts.postUsers(form, false);
		case "/wangqiu/front/follow/lookFollowForTimeLine": return posts.postUsers(form, true);
		case "/wangqiu/front/follow/followTimeLine": return posts.forward(form);
		case "/wangqiu/front/comment/commentTimeLine": return posts.comment(form);
		case "/wangqiu/front/comment/replyCommentTimeLine": return posts.reply(form);
		case "/wangqiu/front/comment/deleteTimeLineComment": return posts.deleteComment(form);
		case "/wangqiu/front/user/setNotCanSeeUser": return posts.hide(form);
		case "/wangqiu/front/user/setBlackList": return posts.blacklist(form);
		case "/wangqiu/front/user/addAccusation": return posts.report(form);
		case "/wangqiu/chat/createAccount":
			return createChatAccount(form);
		case "/wangqiu/chat/login":
			return chatLogin(form);
		case "/wangqiu/chat/send":
			return chatSend(form);
		case "/wangqiu/chat/receive":
			return chatReceive(form);
		case "/wangqiu/chat/read":
			return chatRead(form);
		case "/wangqiu/front/user/getAbroadCity": return courts.getAbroadCity(form);
		case "/wangqiu/front/user/queryAmateurBanner": return courts.queryAmateurBanner(form);
		case "/telematics/v3/weather": return courts.weather(form);
		case "/wangqiu/front/shares/shareTimeLine": return courts.shareTimeLine(form);
		case "/wangqiu/front/court/getCourtForScoreOrPrice": return courts.getCourtForScoreOrPrice(form);
		case "/wangqiu/front/court/hotDegreeCourt": return courts.hotDegreeCourt(form);
		case "/wangqiu/front/court/searchCourt": return courts.searchCourt(form);
		case "/wangqiu/front/court/getCourtInfo": return courts.getCourtInfo(form);
		case "/wangqiu/front/likes/clickForCourt": return courts.clickForCourt(form);
		case "/wangqiu/front/court/myCollectionForCourt": return courts.myCollectionForCourt(form);
		case "/wangqiu/front/comment/getCourtComments": return courts.getCourtComments(form);
		case "/wangqiu/front/comment/commentForCourt": return courts.commentForCourt(form);
		case "/wangqiu/front/court/destineCourt": return courts.destineCourt(form);
		case "/wangqiu/front/user/MyCourt": return courts.myCourt(form);
		case "/wangqiu/front/user/getMyCourtOrder": return courts.getMyCourtOrder(form);
		case "/wangqiu/front/court/removeCourt": return courts.removeCourt(form);
		case "/wangqiu/front/official/getOfficialForTimeOrPrice": return officials.getOfficialForTimeOrPrice(form);
		case "/wangqiu/front/official/hotOfficial": return officials.hotOfficial(form);
		case "/wangqiu/front/official/seacherOfficial": return officials.seacherOfficial(form);
		case "/wangqiu/front/official/getOfficialDetail": return officials.getOfficialDetail(form);
		case "/wangqiu/front/likes/clickLikesForOfficial": return officials.clickLikesForOfficial(form);
		case "/wangqiu/front/official/collectionForOfficial": return officials.collectionForOfficial(form);
		case "/wangqiu/front/official/getOfficialAllUser": return officials.getOfficialAllUser(form);
		case "/wangqiu/front/comment/getOfficialComments": return officials.getOfficialComments(form);
		case "/wangqiu/front/comment/commentForOfficial": return officials.commentForOfficial(form);
		case "/wangqiu/front/official/joinOfficial": return officials.joinOfficial(form);
		case "/wangqiu/front/user/MyOfficialTwo": return officials.myOfficialTwo(form);
		case "/wangqiu/front/user/MyOfficial": return officials.myOfficial(form);
		default:
			return null;
		}
	}

	/** Serves an uploaded file, else one of the seed's pictures (the folder pictures/ beside the seed). */
	private void serveFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(uploadDir, name);
		if (isPlainName(name) && !file.isFile()) {
			file = new File(new File(seedFile().getParentFile(), "pictures"), name);
		}
		sendFile(exchange, name, file);
	}

	/** Serves a file of the folder beside the seed: the weather icons, the about pages. */
	private void serveShipped(HttpExchange exchange, String folder, String name) throws IOException {
		sendFile(exchange, name, new File(new File(seedFile().getParentFile(), folder), name));
	}

	private static void sendFile(HttpExchange exchange, String name, File file) throws IOException {
		if (!isPlainName(name) || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(UTF8));
			return;
		}
		String type = name.endsWith(".html") ? "text/html; charset=utf-8" : URLConnection.guessContentTypeFromName(name);
		send(exchange, 200, type == null ? "application/octet-stream" : type, Form.readAll(new FileInputStream(file)));
	}

	/** A file name without folders, which can't reach outside its folder. */
	private static boolean isPlainName(String name) {
		return name.length() > 0 && !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// One request a connection: the app's shared HTTP client then never sends on a connection
		// that the server is closing.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- endpoints: signing up, in and out ----

	/** sendMsg (phoneNumber): makes a 6-digit code for the phone or e-mail and "sends" it to the log. 201 not a phone or e-mail. */
	private JsonObject sendMsg(Form form) {
		String key = normalize(form.get("phoneNumber"));
		if (!isPhone(key) && !isEmail(key)) {
			return status(201);
		}
		String value = String.valueOf(100000 + random.nextInt(900000));
		codes.put(key, new Code(value, System.currentTimeMillis()));
		System.out.println("[backend] " + (isEmail(key) ? "e-mail" : "SMS") + " code for " + key + ": " + value);
		return status(200);
	}

	/**
	 * userRegister (userName = phone or e-mail, userid = user number): 200 with the new "id";
	 * 202 the phone or e-mail has an account; 206 the user number is taken; 201 bad input.
	 * A registration that never got its password is taken over by the new one.
	 */
	private JsonObject userRegister(Form form) {
		String key = normalize(form.get("userName"));
		String number = form.text("userid");
		if ((!isPhone(key) && !isEmail(key)) || number.length() == 0) {
			return status(201);
		}
		UserRecord user = findByPhoneOrEmail(key);
		if (user != null && user.password.length() > 0) {
			return status(202);
		}
		UserRecord holder = findByUserNumber(number);
		if (holder != null && holder != user) {
			return status(206);
		}
		if (user == null) {
			user = newUser();
			setLoginName(user, key);
		}
		user.userid = number;
		JsonObject answer = status(200);
		answer.addProperty("id", user.id);
		return answer;
	}

	/** registerSetPwd (user.id, user.password): 200 with "userName" to log in with; 202 no such user; 203 password already set. */
	private JsonObject registerSetPwd(Form form) {
		UserRecord user = users.get(form.getLong("user.id", -1));
		String password = form.text("user.password");
		if (password.length() == 0) {
			return status(201);
		}
		if (user == null) {
			return status(202);
		}
		if (user.password.length() > 0) {
			return status(203);
		}
		user.password = password;
		JsonObject answer = status(200);
		answer.addProperty("userName", user.loginName());
		return answer;
	}

	/**
	 * userLogin. loginType type_app: loginName (phone, e-mail or user number) and user.password,
	 * 202 no such account, 203 wrong password. type_facebook / type_wechat: code (the platform's
	 * user id), nickName, headPhoto; signs in the account made for it, or makes one. 200 answers
	 * "user"; user.cid and user.phoneType are kept.
	 */
	private JsonObject userLogin(Form form) {
		String type = form.text("loginType");
		UserRecord user;
		if ("type_app".equals(type)) {
			user = findByLoginName(normalize(form.get("loginName")));
			if (user == null || user.password.length() == 0) {
				return status(202);
			}
			if (!user.password.equalsIgnoreCase(form.text("user.password"))) {
				return status(203);
			}
		} else if ("type_facebook".equals(type) || "type_wechat".equals(type)) {
			String platformId = form.text("code");
			if (platformId.length() == 0) {
				return status(201);
			}
			user = null;
			for (UserRecord u : users.values()) {
				if (type.equals(u.platform) && platformId.equals(u.platformId)) {
					user = u;
				}
			}
			if (user == null) {
				user = newUser();
				user.platform = type;
				user.platformId = platformId;
				String nickName = form.text("nickName");
				user.username = nickName.length() > 0 ? nickName : "user" + user.id;
				user.name = user.username;
				user.headPhoto = form.text("headPhoto");
			}
		} else {
			return status(201);
		}
		user.cid = form.text("user.cid");
		user.phoneType = form.text("user.phoneType");
		user.loggedIn = true;
		JsonObject answer = status(200);
		answer.add("user", user.toJson());
		return answer;
	}

	/**
	 * forgetPwd (userName, user.password, sendCode): 200 password changed; 202 no such account;
	 * 204 no code was sent to it (or it expired or was used); 203 wrong code.
	 */
	private JsonObject forgetPwd(Form form) {
		String key = normalize(form.get("userName"));
		UserRecord user = findByPhoneOrEmail(key);
		if (user == null || user.password.length() == 0) {
			return status(202);
		}
		int check = checkCode(key, form.text("sendCode"));
		if (check != 200) {
			return status(check);
		}
		String password = form.text("user.password");
		if (password.length() == 0) {
			return status(201);
		}
		codes.get(key).used = true;
		user.password = password;
		return status(200);
	}

	/** outLogin (user.id): 200 signed out; 202 no such user. */
	private JsonObject outLogin(Form form) {
		UserRecord user = users.get(form.getLong("user.id", -1));
		if (user == null) {
			return status(202);
		}
		user.loggedIn = false;
		user.cid = "";
		return status(200);
	}

	/** chat/createAccount (username, password): 200 made; 202 the name is taken; 201 empty name or password. */
	private JsonObject createChatAccount(Form form) {
		String name = form.text("username");
		String password = form.text("password");
		if (name.length() == 0 || password.length() == 0) {
			return status(201);
		}
		if (chatAccounts.containsKey(name)) {
			return status(202);
		}
		chatAccounts.put(name, password);
		return status(200);
	}

	/** chat/login (username, password): 200 with a new "session", which ends the account's former one; 202 no such account or wrong password. */
	private JsonObject chatLogin(Form form) {
		String name = form.text("username");
		String password = chatAccounts.get(name);
		if (password == null || !password.equals(form.text("password"))) {
			return status(202);
		}
		JsonObject answer = status(200);
		answer.addProperty("session", newChatSession(name));
		return answer;
	}

	/**
	 * chat/send (from, session, to, msgId, text): keeps the text in the receiver's inbox; 200 with
	 * its "id" and "time". 202 the sender is not logged in; 205 the sender's session was ended by a
	 * later login; 203 no such receiver; 201 empty text.
	 */
	private JsonObject chatSend(Form form) {
		String from = form.text("from");
		int check = checkChatSession(from, form.text("session"));
		if (check != 200) {
			return status(check);
		}
		String to = form.text("to");
		if (!chatAccounts.containsKey(to)) {
			return status(203);
		}
		String text = form.get("text");
		if (text == null || text.trim().length() == 0) {
			return status(201);
		}
		ChatMessage message = addChatMessage(form.text("msgId"), from, to, text);
		JsonObject answer = status(200);
		answer.addProperty("id", message.id);
		answer.addProperty("time", message.time);
		return answer;
	}

	/**
	 * chat/receive (username, session, after): 200 with "messages", those sent to or by the user with
	 * an id above after, oldest first, each telling whether its receiver has "read" it; 202 not
	 * logged in; 205 the session was ended by a later login.
	 */
	private JsonObject chatReceive(Form form) {
		String name = form.text("username");
		int check = checkChatSession(name, form.text("session"));
		if (check != 200) {
			return status(check);
		}
		long after = form.getLong("after", 0);
		JsonArray list = new JsonArray();
		for (ChatMessage message : chatMessages) {
			if (message.id > after && (name.equals(message.from) || name.equals(message.to))) {
				list.add(message.toJson());
			}
		}
		JsonObject answer = status(200);
		answer.add("messages", list);
		return answer;
	}

	/**
	 * chat/read (username, session, from): marks the messages from the partner to the user read;
	 * 200; 202 not logged in; 205 the session was ended by a later login.
	 */
	private JsonObject chatRead(Form form) {
		String name = form.text("username");
		int check = checkChatSession(name, form.text("session"));
		if (check != 200) {
			return status(check);
		}
		String from = form.text("from");
		for (ChatMessage message : chatMessages) {
			if (name.equals(message.to) && from.equals(message.from)) {
				message.read = true;
			}
		}
		return status(200);
	}

	/** The count of chat messages to the user that the user has not read. */
	int unreadChats(String user) {
		int count = 0;
		for (ChatMessage message : chatMessages) {
			if (user.equals(message.to) && !message.read) {
				count++;
			}
		}
		return count;
	}

	/** version/getVersion (type): the seed's app version of that type; 202 none. */
	private JsonObject getVersion(Form form) {
		int type = form.getInt("type", -1);
		for (JsonElement element : seedArray("appVersions")) {
			JsonObject version = element.getAsJsonObject();
			if (version.get("type").getAsInt() == type) {
				JsonObject answer = status(200);
				answer.addProperty("versionCode", version.get("versionCode").getAsLong());
				answer.addProperty("versionName", version.get("versionName").getAsString());
				answer.addProperty("url", version.get("url").getAsString());
				answer.addProperty("description", version.get("description").getAsString());
				return answer;
			}
		}
		return status(202);
	}

	// ---- helpers ----

	static JsonObject status(int status) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		return answer;
	}

	/** Starts a new chat session for the account, ending its former one. */
	private String newChatSession(String name) {
		String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		chatSessions.put(name, session);
		return session;
	}

	/** 200 the session is the account's current one; 205 a later login ended it; 202 not logged in. */
	private int checkChatSession(String name, String session) {
		String current = chatSessions.get(name);
		if (current == null) {
			return 202;
		}
		return current.equals(session) ? 200 : 205;
	}

	/** Keeps a chat message; msgId "" gets one made by the server. */
	private ChatMessage addChatMessage(String msgId, String from, String to, String text) {
		long id = chatMessages.size() + 1;
		ChatMessage message = new ChatMessage(id, msgId.length() == 0 ? "server-" + id : msgId, from, to,
				text, System.currentTimeMillis());
		chatMessages.add(message);
		return message;
	}

	private UserRecord newUser() {
		UserRecord user = new UserRecord(nextUserId++);
		users.put(user.id, user);
		return user;
	}

	/** Sets phone or e-mail; the login name is also the first user name. */
	private static void setLoginName(UserRecord user, String key) {
		if (isEmail(key)) {
			user.email = key;
		} else {
			user.phone = key;
		}
		user.username = key;
		user.name = key;
	}

	/** 200 the code is the last one sent to the key and still good; 204 none; 203 another. */
	int checkCode(String key, String value) {
		Code code = codes.get(key);
		if (code == null || code.used || System.currentTimeMillis() - code.sentAt > CODE_LIFETIME_MS) {
			return 204;
		}
		return code.value.equals(value) ? 200 : 203;
	}

	/** Marks the last code sent to the key as used: it is good for one change only. */
	void useCode(String key) {
		codes.get(key).used = true;
	}

	UserRecord findByPhoneOrEmail(String key) {
		if (key.length() == 0) {
			return null;
		}
		for (UserRecord user : users.values()) {
			if (key.equals(user.phone) || key.equalsIgnoreCase(user.email)) {
				return user;
			}
		}
		return null;
	}

	UserRecord findByUserNumber(String number) {
		if (number == null || number.length() == 0) {
			return null;
		}
		for (UserRecord user : users.values()) {
			if (number.equalsIgnoreCase(user.userid)) {
				return user;
			}
		}
		return null;
	}

	private UserRecord findByLoginName(String name) {
		UserRecord user = findByPhoneOrEmail(name);
		return user != null ? user : findByUserNumber(name);
	}

	/** Phone numbers without the spaces the app's input groups them with; e-mails in lower case. */
	static String normalize(String phoneOrEmail) {
		if (phoneOrEmail == null) {
			return "";
		}
		String key = phoneOrEmail.replaceAll("\\s", "");
		return key.contains("@") ? key.toLowerCase() : key;
	}

	static boolean isPhone(String key) {
		return key.matches("\\+?[0-9]{5,15}");
	}

	static boolean isEmail(String key) {
		return key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** Lower-case hex MD5, as the app sends passwords. */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The seed's value under the key, or null. */
	JsonElement seed(String key) {
		return seed.get(key);
	}

	/** The seed as read. */
	JsonObject seed() {
		return seed;
	}

	/** The seed's array under the key, empty when the seed has none. */
	JsonArray seedArray(String key) {
		JsonElement element = seed.get(key);
		return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
	}

	/**
	 * The seed file: the one named by the system property backend.seed, else stubs/server/seed.json
	 * under the working directory. The pictures, weather icons and about pages lie beside it.
	 */
	private static File seedFile() {
		return new File(System.getProperty("backend.seed", "stubs/server/seed.json")).getAbsoluteFile();
	}

	/** Reads the seed file. */
	private static JsonObject readSeed() throws IOException {
		File file = seedFile();
		if (!file.isFile()) {
			throw new IOException("seed file not found: " + file.getAbsolutePath());
		}
		InputStream in = new FileInputStream(file);
		try {
			Reader reader = new InputStreamReader(in, UTF8);
			return JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			in.close();
		}
	}
}
