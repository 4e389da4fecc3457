/* The small working replacement of the app's backend, which can't be had: the message centre (notices, the comment inbox, unread counts, contact details). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Each user's notices (event notices, and copies of the seed's "systemNotices" made when the user
 * first asks), the comments and replies on posts as the comment inbox shows them, and the unread
 * counts of the Messages tab, which come from these: a notice or an inbox entry counts until a
 * list that holds it has been answered; a chat message until the receiver has read it. Newest
 * first everywhere. Tests and the endpoints of posts and events add news through
 * {@link #addNotice} and {@link #addComment}; the endpoints run under the server's lock.
 */
public final class MsgEndpoints {

	public static final String ACTIVITY = "activity";
	public static final String SYSTEM = "system";

	private final BackendServer server;
	private final List<Notice> notices = new ArrayList<Notice>();
	/** Users who got their copies of the seed's system notices. */
	private final Set<Long> systemNoticesGiven = new HashSet<Long>();
	private final List<CommentRecord> comments = new ArrayList<CommentRecord>();
	private long nextId = 1;

	/** A notice to one user. */
	public static final class Notice {
		public final long id;
		public final long userId;
		/** ACTIVITY or SYSTEM. */
		public final String kind;
		public final String title;
		public final String content;
		public final String date;
		/** Opened (UpdateMyActivityNews): the row loses its dot. */
		public boolean read;
		/** Listed once: no longer counted on the Messages tab. */
		public boolean seen;

		Notice(long id, long userId, String kind, String title, String content, String date) {
			this.id = id;
			this.userId = userId;
			this.kind = kind;
			this.title = title;
			this.content = content;
			this.date = date;
		}
	}

	/**
	 * A comment on a post, or a reply to one (replyTo the comment answered, toUserId the user
	 * answered). Comments and replies share one id sequence.
	 */
	public static final class CommentRecord {
		public final long id;
		public final long postId;
		public final long postOwnerId;
		public final long authorId;
		public final String content;
		public final String time;
		/** The comment answered, or null for a comment. */
		public final CommentRecord replyTo;
		public final long toUserId;
		/** Listed once in the addressee's inbox: no longer counted. */
		public boolean seen;

		CommentRecord(long id, long postId, long postOwnerId, long authorId, String content, String time,
				CommentRecord replyTo, long toUserId) {
			this.id = id;
			this.postId = postId;
			this.postOwnerId = postOwnerId;
			this.authorId = authorId;
			this.content = content;
			this.time = time;
			this.replyTo = replyTo;
			this.toUserId = toUserId;
		}

		/** The user whose inbox shows it: the post's owner for a comment, the user answered for a reply. */
		long addressee() {
			return replyTo == null ? postOwnerId : toUserId;
		}
	}

	MsgEndpoints(BackendServer server) {
		this.server = server;
	}

	void reset() {
		notices.clear();
		systemNoticesGiven.clear();
		comments.clear();
		nextId = 1;
	}

	// ---- for tests and for the endpoints that make news ----

	/** Sends the user a notice of the kind (ACTIVITY or SYSTEM), dated now. */
	public Notice addNotice(long userId, String kind, String title, String content) {
		synchronized (server) {
			Notice notice = new Notice(nextId++, userId, kind, title, content, now());
			notices.add(notice);
			return notice;
		}
	}

	/** The user's notices of the kind, newest first. */
	public List<Notice> notices(long userId, String kind) {
		synchronized (server) {
			giveSystemNotices(userId);
			List<Notice> list = new ArrayList<Notice>();
			for (int i = notices.size() - 1; i >= 0; i--) {
				Notice notice = notices.get(i);
				if (notice.userId == userId && notice.kind.equals(kind)) {
					list.add(notice);
				}
			}
			return list;
		}
	}

	/** Keeps a comment by author on the post of postOwner, dated now; it lands in the owner's inbox. */
	public CommentRecord addComment(long postId, long postOwnerId, long authorId, String content) {
		synchronized (server) {
			CommentRecord comment = new CommentRecord(nextId++, postId, postOwnerId, authorId, content, now(),
					null, 0);
			comments.add(comment);
			return comment;
		}
	}

	/** Keeps a reply by author to the comment with this id, answering toUserId; it lands in their inbox. */
	public CommentRecord addReply(long commentId, long authorId, long toUserId, String content) {
		synchronized (server) {
			CommentRecord comment = findComment(commentId);
			CommentRecord reply = new CommentRecord(nextId++, comment.postId, comment.postOwnerId, authorId,
					content, now(), comment, toUserId);
			comments.add(reply);
			return reply;
		}
	}

	/** The comments and replies kept, oldest first. */
	public List<CommentRecord> comments() {
		synchronized (server) {
			return new ArrayList<CommentRecord>(comments);
		}
	}

	// ---- endpoints ----

	/**
	 * news/TotalCountSum (user.id): privateCount (chat messages to the user not read),
	 * commentCount (inbox entries not listed yet), ActivityCount and systemCount (notices not
	 * listed yet); 202 no such user.
	 */
	JsonObject totalCountSum(Form form) {
		long userId = form.getLong("user.id", -1);
		if (server.userById(userId) == null) {
			return status(202);
		}
		giveSystemNotices(userId);
		int commentCount = 0;
		for (CommentRecord comment : comments) {
			if (!comment.seen && inInbox(comment, userId)) {
				commentCount++;
			}
		}
		JsonObject answer = status(200);
		answer.addProperty("privateCount", server.unreadChats(String.valueOf(userId)));
		answer.addProperty("commentCount", commentCount);
		answer.addProperty("ActivityCount", unseen(userId, ACTIVITY));
		answer.addProperty("systemCount", unseen(userId, SYSTEM));
		return answer;
	}

	/** news/MyActivityNews (user.id, pageNo, pageSize): the page of event notices under "message". */
	JsonObject myActivityNews(Form form) {
		return noticePage(form, ACTIVITY);
	}

	/** news/MySystemNews (user.id, pageNo, pageSize): the page of system notices under "message". */
	JsonObject mySystemNews(Form form) {
		return noticePage(form, SYSTEM);
	}

	/** news/UpdateMyActivityNews (message.id): marks the notice read; 202 no such notice. */
	JsonObject updateMyActivityNews(Form form) {
		Notice notice = findNotice(form.getLong("message.id", -1));
		if (notice == null) {
			return status(202);
		}
		notice.read = true;
		return status(200);
	}

	/** news/deleteSystemNews (message.id): deletes the notice, of either kind; 202 no such notice. */
	JsonObject deleteSystemNews(Form form) {
		Notice notice = findNotice(form.getLong("message.id", -1));
		if (notice == null) {
			return status(202);
		}
		notices.remove(notice);
		return status(200);
	}

	/**
	 * news/MyCommentsList (user.id, pageNo, pageSize): the page of "comments" in the user's inbox
	 * (comments on the user's posts, replies to the user), as the app's Comment reads them;
	 * 202 no such user.
	 */
	JsonObject myCommentsList(Form form) {
		long userId = form.getLong("user.id", -1);
		if (server.userById(userId) == null) {
			return status(202);
		}
		List<CommentRecord> inbox = new ArrayList<CommentRecord>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (inInbox(comments.get(i), userId)) {
				inbox.add(comments.get(i));
			}
		}
		JsonArray list = new JsonArray();
		for (CommentRecord comment : page(inbox, form)) {
			comment.seen = true;
			list.add(commentJson(comment));
		}
		JsonObject answer = status(200);
		answer.add("comments", list);
		return answer;
	}

	/**
	 * comment/replyCommentTimeLine (user.id, replyUserId, comments.id, replyComments.content):
	 * keeps the reply, which lands in replyUserId's inbox; 200 with its "id". 202 no such user or
	 * comment; 201 empty text.
	 */
	JsonObject replyCommentTimeLine(Form form) {
		UserRecord author = server.userById(form.getLong("user.id", -1));
		UserRecord to = server.userById(form.getLong("replyUserId", -1));
		CommentRecord comment = findComment(form.getLong("comments.id", -1));
		if (author == null || to == null || comment == null || comment.replyTo != null) {
			return status(202);
		}
		String content = form.get("replyComments.content");
		if (content == null || content.length() == 0) {
			return status(201);
		}
		CommentRecord reply = new CommentRecord(nextId++, comment.postId, comment.postOwnerId, author.id, content,
				now(), comment, to.id);
		comments.add(reply);
		JsonObject answer = status(200);
		answer.addProperty("id", reply.id);
		return answer;
	}

	/**
	 * comment/deleteTimeLineComment (user.id, deleteCommentType 1 with comments.id, 0 with
	 * replyComments.id): deletes the comment with its replies, or the reply. Allowed to its author,
	 * the post's owner and, for a reply, the user answered. 202 no such comment; 203 not allowed.
	 */
	JsonObject deleteTimeLineComment(Form form) {
		long userId = form.getLong("user.id", -1);
		boolean isComment = form.getInt("deleteCommentType", -1) == 1;
		CommentRecord target = findComment(isComment ? form.getLong("comments.id", -1)
				: form.getLong("replyComments.id", -1));
		if (target == null || isComment != (target.replyTo == null)) {
			return status(202);
		}
		if (userId != target.authorId && userId != target.postOwnerId
				&& (target.replyTo == null || userId != target.toUserId)) {
			return status(203);
		}
		Iterator<CommentRecord> it = comments.iterator();
		while (it.hasNext()) {
			CommentRecord comment = it.next();
			if (comment == target || comment.replyTo == target) {
				it.remove();
			}
		}
		return status(200);
	}

	/**
	 * user/findUserById (allUserId, a JSON array of user ids): the "users" found, each with id,
	 * name and headPhoto; 201 not such an array.
	 */
	JsonObject findUserById(Form form) {
		JsonArray ids;
		try {
			ids = JsonParser.parseString(form.text("allUserId")).getAsJsonArray();
		} catch (RuntimeException e) {
			return status(201);
		}
		JsonArray list = new JsonArray();
		for (JsonElement id : ids) {
			UserRecord user = id.isJsonPrimitive() ? server.userById(id.getAsLong()) : null;
			if (user != null) {
				JsonObject json = new JsonObject();
				json.addProperty("id", user.id);
				json.addProperty("name", user.name);
				json.addProperty("headPhoto", user.headPhoto);
				list.add(json);
			}
		}
		JsonObject answer = status(200);
		answer.add("users", list);
		return answer;
	}

	// ---- helpers ----

	private JsonObject noticePage(Form form, String kind) {
		long userId = form.getLong("user.id", -1);
		if (server.userById(userId) == null) {
			return status(202);
		}
		JsonArray list = new JsonArray();
		for (Notice notice : page(notices(userId, kind), form)) {
			notice.seen = true;
			JsonObject json = new JsonObject();
			json.addProperty("id", notice.id);
			json.addProperty("title", notice.title);
			json.addProperty("content", notice.content);
			json.addProperty("date", notice.date);
			json.addProperty("state", notice.read ? "1" : "0");
			list.add(json);
		}
		JsonObject answer = status(200);
		answer.add("message", list);
		return answer;
	}

	/** The page pageNo (from 1) of pageSize items; empty past the end. */
	private static <T> List<T> page(List<T> all, Form form) {
		int size = Math.max(1, form.getInt("pageSize", 10));
		int from = (Math.max(1, form.getInt("pageNo", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** The comment as the app's Comment reads it; a reply names its author and the user answered. */
	private JsonObject commentJson(CommentRecord comment) {
		UserRecord author = server.userById(comment.authorId);
		JsonObject json = new JsonObject();
		json.addProperty("content", comment.content);
		json.addProperty("time", comment.time);
		if (comment.replyTo == null) {
			json.addProperty("id", comment.id);
			json.addProperty("reply", false);
			json.add("user", userJson(author));
		} else {
			json.addProperty("id", comment.replyTo.id);
			json.addProperty("reply", true);
			json.addProperty("replyId", comment.id);
			json.addProperty("userId", comment.authorId);
			json.addProperty("name", author == null ? "" : author.name);
			json.addProperty("headUrl", author == null ? "" : author.headPhoto);
			json.add("user", userJson(server.userById(comment.toUserId)));
		}
		return json;
	}

	/** The app's User as a comment row reads it: id, name and head photo. */
	private static JsonObject userJson(UserRecord user) {
		JsonObject json = new JsonObject();
		if (user != null) {
			json.addProperty("id", user.id);
			json.addProperty("name", user.name);
			json.addProperty("headUrl", user.headPhoto);
		}
		return json;
	}

	private static boolean inInbox(CommentRecord comment, long userId) {
		return comment.addressee() == userId;
	}

	private int unseen(long userId, String kind) {
		int count = 0;
		for (Notice notice : notices) {
			if (notice.userId == userId && notice.kind.equals(kind) && !notice.seen) {
				count++;
			}
		}
		return count;
	}

	/** Gives the user, once, a copy of each of the seed's system notices. */
	private void giveSystemNotices(long userId) {
		if (!systemNoticesGiven.add(userId)) {
			return;
		}
		for (JsonElement element : server.seedArray("systemNotices")) {
			JsonObject seedNotice = element.getAsJsonObject();
			notices.add(new Notice(nextId++, userId, SYSTEM, seedNotice.get("title").getAsString(),
					seedNotice.get("content").getAsString(), seedNotice.get("date").getAsString()));
		}
	}

	private Notice findNotice(long id) {
		for (Notice notice : notices) {
			if (notice.id == id) {
				return notice;
			}
		}
		return null;
	}

	private CommentRecord findComment(long id) {
		for (CommentRecord comment : comments) {
			if (comment.id == id) {
				return comment;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private static JsonObject status(int status) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		return answer;
	}
}
