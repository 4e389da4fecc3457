/* The small working replacement of the app's backend, which can't be had: posts, their comments, likes and forwards, topics, and what a user does to a post's author. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts (the app's "timeLines") and topics ("trends"). Feeds list the posts a user may see, newest
 * first, a page at a time; each post is answered as the app's bean Dynamic reads it, with its
 * comments (each followed by its replies), likers and forwarders. The operator's hot topics come
 * from the seed's "hotTopics"; a post can start a new one.
 */
public final class PostEndpoints {

	/** Nearby means within this many kilometres. */
	static final double NEAR_KM = 50;

	private final BackendServer server;
	private final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	private final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
	/** Reports of users, in the order made. */
	public final List<Report> reports = new ArrayList<Report>();
	/** Shares of posts outside the app: "userId:postId", in the order reported. */
	public final List<String> shares = new ArrayList<String>();
	private long nextPostId;
	private long nextTopicId;

	/** A post as the server keeps it. */
	public static final class Post {
		public final long id;
		public final long userId;
		/** "picture" or "video". */
		public String type = "picture";
		public String content = "";
		public long trendId;
		public String location = "";
		public Double latitude;
		public Double longitude;
		/** 1 everyone, 2 friends only, 3 everyone but whoNotSee. */
		public int whoKanSee = 1;
		public final Set<Long> whoNotSee = new LinkedHashSet<Long>();
		public final List<String> pictures = new ArrayList<String>();
		public String video = "";
		public String videoPicture = "";
		public final long time;
		/** Likers, the latest first. */
		public final List<Long> likes = new ArrayList<Long>();
		/** Forwarders, the latest first. */
		public final List<Long> forwards = new ArrayList<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();

		Post(long id, long userId, long time) {
			this.id = id;
			this.userId = userId;
			this.time = time;
		}
	}

	/** A comment, or a reply to one (parent set). */
	public static final class Comment {
		public final long id;
		public final long userId;
		public final String content;
		/** The comment answered, or null for a comment on the post. */
		public final Comment parent;
		final long time;

		Comment(long id, long userId, String content, Comment parent, long time) {
			this.id = id;
			this.userId = userId;
			this.content = content;
			this.parent = parent;
			this.time = time;
		}
	}

	/** A topic: from the seed, or started by a post; its name is shown as "#name#". */
	public static final class Topic {
		public final long id;
		public final String name;
		final String picture;
		final String backPicture;
		final String content;
		final long time;

		Topic(long id, String name, String picture, String backPicture, String content, long time) {
			this.id = id;
			this.name = name;
			this.picture = picture;
			this.backPicture = backPicture;
			this.content = content;
			this.time = time;
		}
	}

	/** A user's report of another. */
	public static final class Report {
		public final long userId;
		public final long reportedId;
		public final String content;

		Report(long userId, long reportedId, String content) {
			this.userId = userId;
			this.reportedId = reportedId;
			this.content = content;
		}
	}

	PostEndpoints(BackendServer server) {
		this.server = server;
		reset();
	}

	/** Forgets every post, comment, report and user-made topic; reads the seed's hot topics again. */
	void reset() {
		posts.clear();
		topics.clear();
		reports.clear();
		shares.clear();
		nextPostId = 1;
		nextTopicId = 1;
		for (JsonElement element : server.seedArray("hotTopics")) {
			JsonObject t = element.getAsJsonObject();
			long id = t.get("id").getAsLong();
			topics.put(id, new Topic(id, t.get("name").getAsString(), text(t, "picture"), text(t, "backPicture"),
					text(t, "content"), parseTime(text(t, "createTime"))));
			nextTopicId = Math.max(nextTopicId, id + 1);
		}
	}

	// ---- state, for tests ----

	/** The post with this id, or null (also when deleted). */
	public Post post(long id) {
		synchronized (server) {
			return posts.get(id);
		}
	}

	/** The user's posts, oldest first. */
	public List<Post> postsBy(long userId) {
		synchronized (server) {
			List<Post> list = new ArrayList<Post>();
			for (Post post : posts.values()) {
				if (post.userId == userId) {
					list.add(post);
				}
			}
			return list;
		}
	}

	/** The topic with this name, or null. */
	public Topic topic(String name) {
		synchronized (server) {
			for (Topic topic : topics.values()) {
				if (topic.name.equals(name)) {
					return topic;
				}
			}
			return null;
		}
	}

	/**
	 * Makes a post as the release endpoint does, for a test that needs posts to be there: a
	 * picture post with the text, at the place (null for none), seen by everyone.
	 */
	public Post addPost(long userId, String content, Double latitude, Double longitude, long trendId) {
		synchronized (server) {
			Post post = newPost(userId);
			post.content = content;
			post.latitude = latitude;
			post.longitude = longitude;
			post.trendId = trendId;
			return post;
		}
	}

	/**
	 * Adds a comment (parent null) or reply by the user, as the comment endpoints do; it also lands
	 * in the inbox of the post's owner (a reply: of the user answered), under the same id.
	 */
	public Comment addComment(Post post, long userId, String content, Comment parent) {
		synchronized (server) {
			MsgEndpoints.CommentRecord record = parent == null
					? server.msg().addComment(post.id, post.userId, userId, content)
					: server.msg().addReply(parent.id, userId, parent.userId, content);
			Comment comment = new Comment(record.id, userId, content, parent, System.currentTimeMillis());
			post.comments.add(comment);
			return comment;
		}
	}

	// ---- endpoints: feeds ----

	/**
	 * timeline/showNewestTimeLine, showFriendsTimeLine, showNearTimeLine (user.id, pageNo, pageSize,
	 * latitude, longitude): the page of posts the user may see (the following feed: those of people
	 * the user follows or is friends with, and the user's own; nearby: those within NEAR_KM of the
	 * place sent, nearest first), with the hot topics under "Trends". 202 no such user.
	 */
	JsonObject feed(Form form, String kind) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		final double[] here = place(form.text("latitude"), form.text("longitude"));
		List<Post> list = new ArrayList<Post>();
		for (Post post : newestFirst()) {
			if (!visible(post, me)) {
				continue;
			}
			if ("friends".equals(kind) && post.userId != me.id && !me.follows.contains(post.userId)
					&& !me.friends.contains(post.userId)) {
				continue;
			}
			if ("near".equals(kind) && (here == null || post.latitude == null
					|| km(here, post) > NEAR_KM)) {
				continue;
			}
			list.add(post);
		}
		if ("near".equals(kind)) {
			Collections.sort(list, new Comparator<Post>() {
				@Override
				public int compare(Post a, Post b) {
					return Double.compare(km(here, a), km(here, b));
				}
			});
		}
		return page(form, list, me, here, hotTopics());
	}

	/** timeline/myFrinedTimeLine (user.id, friendId, pageNo, pageSize, ...): the posts of friendId the user may see. */
	JsonObject friendTimeLine(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		long friendId = form.getLong("friendId", -1);
		if (me == null || server.userById(friendId) == null) {
			return BackendServer.status(202);
		}
		List<Post> list = new ArrayList<Post>();
		for (Post post : newestFirst()) {
			if (post.userId == friendId && visible(post, me)) {
				list.add(post);
			}
		}
		return page(form, list, me, place(form.text("latitude"), form.text("longitude")), new ArrayList<Topic>());
	}

	/** user/MyTimeLine (user.id, pageNo, pageSize, ...): the user's own posts. */
	JsonObject myTimeLine(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		List<Post> list = new ArrayList<Post>();
		for (Post post : newestFirst()) {
			if (post.userId == me.id) {
				list.add(post);
			}
		}
		return page(form, list, me, place(form.text("latitude"), form.text("longitude")), new ArrayList<Topic>());
	}

	/** user/MyFollowsTimeLine (user.id, pageNo, pageSize, ...): the posts the user forwarded, the latest forward first. */
	JsonObject myForwards(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		List<Post> list = new ArrayList<Post>();
		for (Long id : me.forwarded) {
			Post post = posts.get(id);
			if (post != null) {
				list.add(0, post);
			}
		}
		return page(form, list, me, place(form.text("latitude"), form.text("longitude")), new ArrayList<Topic>());
	}

	/** timeline/searchTimeLine (user.id, timeLineName, pageNo, pageSize, ...): the posts the user may see whose text or topic holds the words; 203 none on this page (or no words). */
	JsonObject search(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		String words = form.text("timeLineName").toLowerCase();
		List<Post> list = new ArrayList<Post>();
		for (Post post : newestFirst()) {
			Topic topic = topics.get(post.trendId);
			String text = (post.content + " " + (topic == null ? "" : topic.name)).toLowerCase();
			if (words.length() > 0 && visible(post, me) && text.contains(words)) {
				list.add(post);
			}
		}
		JsonObject answer = page(form, list, me, place(form.text("latitude"), form.text("longitude")),
				new ArrayList<Topic>());
		return answer.getAsJsonArray("timeLines").size() == 0 ? BackendServer.status(203) : answer;
	}

	/** trend/getTrendInfo (user.id, trend.id, pageNo, pageSize, ...): the topic under "Trends" and the page of its posts; 203 no such topic. */
	JsonObject trendInfo(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		Topic topic = topics.get(form.getLong("trend.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		if (topic == null) {
			return BackendServer.status(203);
		}
		List<Post> list = new ArrayList<Post>();
		for (Post post : newestFirst()) {
			if (post.trendId == topic.id && visible(post, me)) {
				list.add(post);
			}
		}
		List<Topic> one = new ArrayList<Topic>();
		one.add(topic);
		return page(form, list, me, place(form.text("latitude"), form.text("longitude")), one);
	}

	/** trend/getHotTrend (user.id, pageNo, pageSize): the topics by how many users joined them, under "trends". */
	JsonObject hotTrends(Form form) {
		List<Topic> list = hotTopics();
		JsonArray array = new JsonArray();
		for (Topic topic : pageOf(form, list)) {
			JsonObject json = new JsonObject();
			json.addProperty("id", topic.id);
			json.addProperty("name", topic.name);
			json.addProperty("picture", topic.picture);
			json.addProperty("content", topic.content);
			json.addProperty("joinNum", joined(topic));
			array.add(json);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("trends", array);
		return answer;
	}

	/** timeline/getTimeLineInfo (user.id, timeLine.id, ...): the post under "timeLine"; 203 gone or not to be seen. */
	JsonObject timeLineInfo(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		Post post = posts.get(form.getLong("timeLine.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		if (post == null || !visible(post, me)) {
			return BackendServer.status(203);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("timeLine", toJson(post, me, place(form.text("latitude"), form.text("longitude"))));
		return answer;
	}

	// ---- endpoints: what a user does with a post ----

	/** likes/clikeLikesForTimeline (user.id, timeLine.id): likes the post, or takes the like back; 203 no such post. */
	JsonObject like(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		Post post = posts.get(form.getLong("timeLine.id", -1));
		if (me == null || post == null) {
			return BackendServer.status(203);
		}
		if (!post.likes.remove(me.id)) {
			post.likes.add(0, me.id);
		}
		return BackendServer.status(200);
	}

	/** likes/findTimeLineFans and follow/lookFollowForTimeLine (user.id, timeLine.id): the likers or forwarders under "users". */
	JsonObject postUsers(Form form, boolean forwarders) {
		Post post = posts.get(form.getLong("timeLine.id", -1));
		if (post == null) {
			return BackendServer.status(203);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("users", users(forwarders ? post.forwards : post.likes));
		return answer;
	}

	/** comment/commentTimeLine (user.id, timeLine.id, comments.content): 200 with the new comment's "id"; 203 no such post; 201 empty. */
	JsonObject comment(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		Post post = posts.get(form.getLong("timeLine.id", -1));
		String content = form.text("comments.content");
		if (me == null || post == null) {
			return BackendServer.status(203);
		}
		if (content.length() == 0) {
			return BackendServer.status(201);
		}
		Comment comment = addComment(post, me.id, content, null);
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", comment.id);
		return answer;
	}

	/** comment/replyCommentTimeLine (user.id, replyUserId, comments.id, replyComments.content): 200 with the reply's "id"; 203 no such comment. */
	JsonObject reply(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		long commentId = form.getLong("comments.id", -1);
		String content = form.text("replyComments.content");
		for (Post post : posts.values()) {
			for (Comment parent : post.comments) {
				if (parent.id == commentId && parent.parent == null && me != null) {
					if (content.length() == 0) {
						return BackendServer.status(201);
					}
					Comment reply = addComment(post, me.id, content, parent);
					JsonObject answer = BackendServer.status(200);
					answer.addProperty("id", reply.id);
					return answer;
				}
			}
		}
		return server.msg().replyCommentTimeLine(form);
	}

	/**
	 * comment/deleteTimeLineComment (user.id, deleteCommentType 1 with comments.id, 0 with
	 * replyComments.id): the author of the comment or of the post deletes it, a comment with its
	 * replies. 203 no such comment; 201 not theirs.
	 */
	JsonObject deleteComment(Form form) {
		long me = form.getLong("user.id", -1);
		boolean reply = form.getInt("deleteCommentType", 1) == 0;
		long id = form.getLong(reply ? "replyComments.id" : "comments.id", -1);
		for (Post post : posts.values()) {
			for (Comment comment : post.comments) {
				if (comment.id == id && (comment.parent != null) == reply) {
					if (comment.userId != me && post.userId != me) {
						return BackendServer.status(201);
					}
					List<Comment> kept = new ArrayList<Comment>();
					for (Comment c : post.comments) {
						if (c != comment && c.parent != comment) {
							kept.add(c);
						}
					}
					post.comments.clear();
					post.comments.addAll(kept);
					server.msg().deleteTimeLineComment(form);
					return BackendServer.status(200);
				}
			}
		}
		return server.msg().deleteTimeLineComment(form);
	}

	/** timeline/deleteTimeLine and user/deleteMyTimeLine (user.id, timeLine.id): 200 deleted; 203 no such post; 201 not the user's. */
	JsonObject deletePost(Form form) {
		Post post = posts.get(form.getLong("timeLine.id", -1));
		if (post == null) {
			return BackendServer.status(203);
		}
		if (post.userId != form.getLong("user.id", -1)) {
			return BackendServer.status(201);
		}
		posts.remove(post.id);
		return BackendServer.status(200);
	}

	/** follow/followTimeLine (user.id, timeLine.id, ...): forwards the post to the user's timeline; 203 no such post. */
	JsonObject forward(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		Post post = posts.get(form.getLong("timeLine.id", -1));
		if (me == null || post == null) {
			return BackendServer.status(203);
		}
		post.forwards.remove(me.id);
		post.forwards.add(0, me.id);
		me.forwarded.remove(post.id);
		me.forwarded.add(post.id);
		return BackendServer.status(200);
	}

	/** shares/shareTimeLine (user.id, shares.shareType, id): notes the share; 203 no such post. */
	JsonObject share(Form form) {
		long postId = form.getLong("id", -1);
		if (posts.get(postId) == null) {
			return BackendServer.status(203);
		}
		shares.add(form.getLong("user.id", -1) + ":" + postId);
		return BackendServer.status(200);
	}

	// ---- endpoints: acting on a post's author ----

	/** user/setNotCanSeeUser (user.id, notCanSeeUserId): the user no longer sees the other's posts. */
	JsonObject hide(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("notCanSeeUserId", -1));
		if (me == null || other == null) {
			return BackendServer.status(202);
		}
		if (!me.notCanSee.contains(other.id)) {
			me.notCanSee.add(other.id);
		}
		return BackendServer.status(200);
	}

	/** user/setBlackList (user.id, blackListId): blacklists the other (no posts either way); 203 already. */
	JsonObject blacklist(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("blackListId", -1));
		if (me == null || other == null || me == other) {
			return BackendServer.status(202);
		}
		if (me.blackList.contains(other.id)) {
			return BackendServer.status(203);
		}
		me.blackList.add(other.id);
		return BackendServer.status(200);
	}

	/** user/addAccusation (user.id, beInformantUserId, accusation.reportContent): keeps the report; 201 empty. */
	JsonObject report(Form form) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("beInformantUserId", -1));
		String content = form.text("accusation.reportContent");
		if (me == null || other == null) {
			return BackendServer.status(202);
		}
		if (content.length() == 0) {
			return BackendServer.status(201);
		}
		reports.add(new Report(me.id, other.id, content));
		return BackendServer.status(200);
	}

	// ---- endpoints: publishing ----

	/**
	 * timeline/releaseNewTimeLine, releaseNewTimeLineForTrend (trend.id) and trend/getNewTrend
	 * (trend.name, a new topic): user.id, timeLineType picture|video, timeLine.content,
	 * timeLine.longitude/latitude/location, timeLine.whoKanSee, whoNotSee (a JSON list of ids, which
	 * also join the poster's notSeeMyTimeLine), the pictures as file, or videoFile and
	 * videoPictureFile. 201 nothing to post; 203 no such topic; 206 the topic exists already.
	 */
	JsonObject release(Form form, String topicWay) {
		UserRecord me = server.userById(form.getLong("user.id", -1));
		if (me == null) {
			return BackendServer.status(202);
		}
		String type = "video".equals(form.text("timeLineType")) ? "video" : "picture";
		String content = form.text("timeLine.content");
		List<String> pictures = form.files("file");
		String video = form.file("videoFile");
		if (content.length() == 0 && pictures.isEmpty() && video == null) {
			return BackendServer.status(201);
		}
		long trendId = 0;
		if ("join".equals(topicWay)) {
			Topic topic = topics.get(form.getLong("trend.id", -1));
			if (topic == null) {
				return BackendServer.status(203);
			}
			trendId = topic.id;
		} else if ("new".equals(topicWay)) {
			String name = form.text("trend.name");
			if (name.length() == 0) {
				return BackendServer.status(201);
			}
			// Topics are named as the app shows them, between two "#".
			name = "#" + name + "#";
			if (topic(name) != null) {
				return BackendServer.status(206);
			}
			Topic topic = new Topic(nextTopicId++, name, "", "", content, System.currentTimeMillis());
			topics.put(topic.id, topic);
			trendId = topic.id;
		}
		Post post = newPost(me.id);
		post.type = type;
		post.content = content;
		post.trendId = trendId;
		post.location = form.text("timeLine.location");
		double[] at = place(form.text("timeLine.latitude"), form.text("timeLine.longitude"));
		if (at != null) {
			post.latitude = at[0];
			post.longitude = at[1];
		}
		post.whoKanSee = form.getInt("timeLine.whoKanSee", 1);
		if (post.whoKanSee == 3 && form.text("whoNotSee").length() > 0) {
			for (JsonElement id : JsonParser.parseString(form.text("whoNotSee")).getAsJsonArray()) {
				post.whoNotSee.add(id.getAsLong());
				if (!me.notSeeMyTimeLine.contains(id.getAsLong())) {
					me.notSeeMyTimeLine.add(id.getAsLong());
				}
			}
		}
		if ("video".equals(type)) {
			post.video = video == null ? "" : video;
			String picture = form.file("videoPictureFile");
			post.videoPicture = picture == null ? "" : picture;
		} else {
			post.pictures.addAll(pictures);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("id", post.id);
		return answer;
	}

	// ---- helpers ----

	private Post newPost(long userId) {
		Post post = new Post(nextPostId++, userId, System.currentTimeMillis());
		posts.put(post.id, post);
		return post;
	}

	/** Whether the user may see the post: not blacklisted or hidden either way, and within its audience. */
	private boolean visible(Post post, UserRecord me) {
		if (post.userId == me.id) {
			return true;
		}
		UserRecord author = server.userById(post.userId);
		if (author == null || me.blackList.contains(author.id) || author.blackList.contains(me.id)
				|| me.notCanSee.contains(author.id)) {
			return false;
		}
		if (post.whoKanSee == 2) {
			return author.friends.contains(me.id);
		}
		return post.whoKanSee != 3 || !post.whoNotSee.contains(me.id);
	}

	private List<Post> newestFirst() {
		List<Post> list = new ArrayList<Post>(posts.values());
		Collections.reverse(list);
		return list;
	}

	/** The topics, the one most users joined first (then the newest). */
	private List<Topic> hotTopics() {
		List<Topic> list = new ArrayList<Topic>(topics.values());
		Collections.sort(list, new Comparator<Topic>() {
			@Override
			public int compare(Topic a, Topic b) {
				int c = joined(b) - joined(a);
				return c != 0 ? c : Long.compare(b.time, a.time);
			}
		});
		return list;
	}

	/** How many users posted into the topic. */
	private int joined(Topic topic) {
		Set<Long> users = new LinkedHashSet<Long>();
		for (Post post : posts.values()) {
			if (post.trendId == topic.id) {
				users.add(post.userId);
			}
		}
		return users.size();
	}

	/** The page asked for (pageNo from 1, pageSize) of the list. */
	private static <T> List<T> pageOf(Form form, List<T> list) {
		int size = Math.max(1, form.getInt("pageSize", 10));
		int from = (Math.max(1, form.getInt("pageNo", 1)) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private JsonObject page(Form form, List<Post> list, UserRecord me, double[] here, List<Topic> trends) {
		JsonArray timeLines = new JsonArray();
		for (Post post : pageOf(form, list)) {
			timeLines.add(toJson(post, me, here));
		}
		JsonArray trendArray = new JsonArray();
		for (Topic topic : trends) {
			JsonObject json = new JsonObject();
			json.addProperty("id", topic.id);
			json.addProperty("name", topic.name);
			json.addProperty("picture", topic.picture);
			json.addProperty("backPicture", topic.backPicture);
			json.addProperty("userNumbers", joined(topic));
			json.addProperty("createTime", format(topic.time));
			trendArray.add(json);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("Trends", trendArray);
		answer.add("timeLines", timeLines);
		return answer;
	}

	/** The post as the app's bean Dynamic reads it, for the user. */
	private JsonObject toJson(Post post, UserRecord me, double[] here) {
		JsonObject json = new JsonObject();
		json.addProperty("id", post.id);
		json.add("user", userJson(post.userId));
		json.addProperty("timelineType", post.type);
		json.addProperty("content", post.content);
		Topic topic = topics.get(post.trendId);
		json.addProperty("trendId", post.trendId);
		json.addProperty("trendName", topic == null ? "" : topic.name);
		json.addProperty("address", post.location);
		json.addProperty("position", post.latitude != null && here != null);
		if (post.latitude != null) {
			json.addProperty("latitude", post.latitude);
			json.addProperty("longitude", post.longitude);
			if (here != null) {
				json.addProperty("distance", String.format("%.1fkm", km(here, post)));
			}
		}
		json.addProperty("createTime", format(post.time));
		json.addProperty("myLikes", post.likes.contains(me.id));
		JsonArray pictures = new JsonArray();
		for (String picture : post.pictures) {
			JsonObject p = new JsonObject();
			p.addProperty("picture", picture);
			pictures.add(p);
		}
		json.add("timeLinePictures", pictures);
		JsonArray videos = new JsonArray();
		if (post.video.length() > 0) {
			JsonObject v = new JsonObject();
			v.addProperty("video", post.video);
			v.addProperty("picture", post.videoPicture);
			videos.add(v);
		}
		json.add("timeLineVideo", videos);
		JsonArray comments = new JsonArray();
		for (Comment comment : post.comments) {
			if (comment.parent != null) {
				continue;
			}
			comments.add(commentJson(comment, comment.userId, false));
			for (Comment reply : post.comments) {
				if (reply.parent == comment) {
					comments.add(commentJson(reply, comment.userId, true));
				}
			}
		}
		json.add("comments", comments);
		json.add("likes", users(post.likes));
		json.add("follows", users(post.forwards));
		return json;
	}

	/**
	 * A comment as the app's bean Comment reads it. A reply: its author's id and name in userId and
	 * name, the answered comment's author in user, its own id in replyId.
	 */
	private JsonObject commentJson(Comment comment, long userOf, boolean reply) {
		JsonObject json = new JsonObject();
		UserRecord author = server.userById(comment.userId);
		json.addProperty("id", reply ? comment.parent.id : comment.id);
		json.addProperty("replyId", reply ? comment.id : 0);
		json.addProperty("reply", reply);
		json.addProperty("content", comment.content);
		json.add("user", userJson(userOf));
		json.addProperty("userId", comment.userId);
		json.addProperty("name", author == null ? "" : author.name);
		json.addProperty("headUrl", author == null ? "" : author.headPhoto);
		json.addProperty("time", format(comment.time));
		return json;
	}

	private JsonElement userJson(long id) {
		UserRecord user = server.userById(id);
		return user == null ? new JsonObject() : user.toJson();
	}

	private JsonArray users(List<Long> ids) {
		JsonArray array = new JsonArray();
		for (Long id : ids) {
			UserRecord user = server.userById(id);
			if (user != null) {
				array.add(user.toJson());
			}
		}
		return array;
	}

	/** The place sent as latitude and longitude, or null when either is missing. */
	private static double[] place(String latitude, String longitude) {
		try {
			return new double[] { Double.parseDouble(latitude), Double.parseDouble(longitude) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in kilometres from the place to the post. */
	private static double km(double[] here, Post post) {
		double lat1 = Math.toRadians(here[0]);
		double lat2 = Math.toRadians(post.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(post.longitude - here[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private static long parseTime(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private static String text(JsonObject json, String key) {
		JsonElement element = json.get(key);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}
}
