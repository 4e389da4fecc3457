/* The small working replacement of the app's backend, which can't be had: the settings endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Settings: notification switches and privacy (getPrivacy and its setters), the user's blacklist
 * and the two lists of users whose posts are hidden, business cooperation requests and feedback.
 * Each endpoint answers 202 when user.id is no user.
 */
final class SetEndpoints {

	private SetEndpoints() {
	}

	/** user/getPrivacy (user.id): 200 with the settings under PrivacyData's names. */
	static JsonObject getPrivacy(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		JsonObject answer = BackendServer.status(200);
		answer.addProperty("whoCanAddFriend", user.whoCanAddFriend);
		answer.addProperty("whoCanSeeMyInfo", user.whoCanSeeMyInfo);
		answer.addProperty("position", user.position);
		answer.addProperty("messageNotice", user.messageNotice);
		answer.addProperty("comment", user.comment);
		answer.addProperty("likes", user.likes);
		answer.addProperty("fans", user.fans);
		answer.addProperty("sound", user.sound);
		answer.addProperty("vibration", user.vibration);
		return answer;
	}

	/**
	 * user/setUserMessageNotice, setUserComments, setUserLikes, setUserFans, setUserPosition
	 * (user.id and user.&lt;name&gt; true or false): 200 stored; 201 not true or false.
	 */
	static JsonObject setSwitch(BackendServer server, Form form, String name) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		String value = form.text("user." + name);
		if (!"true".equals(value) && !"false".equals(value)) {
			return BackendServer.status(201);
		}
		boolean on = "true".equals(value);
		if ("messageNotice".equals(name)) {
			user.messageNotice = on;
		} else if ("comment".equals(name)) {
			user.comment = on;
		} else if ("likes".equals(name)) {
			user.likes = on;
		} else if ("fans".equals(name)) {
			user.fans = on;
		} else if ("position".equals(name)) {
			user.position = on;
		}
		return BackendServer.status(200);
	}

	/** user/setWhoCanAddFriends (user.id, user.whoCanAddFriend 1 everyone or 2 no one): 200 stored; 201 another value. */
	static JsonObject setWhoCanAddFriends(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		int value = form.getInt("user.whoCanAddFriend", 0);
		if (value < 1 || value > 2) {
			return BackendServer.status(201);
		}
		user.whoCanAddFriend = value;
		return BackendServer.status(200);
	}

	/** user/setWhoCanSeeMyInfo (user.id, user.whoCanSeeMyInfo 1 everyone, 2 friends, 3 no one): 200 stored; 201 another value. */
	static JsonObject setWhoCanSeeMyInfo(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		int value = form.getInt("user.whoCanSeeMyInfo", 0);
		if (value < 1 || value > 3) {
			return BackendServer.status(201);
		}
		user.whoCanSeeMyInfo = value;
		return BackendServer.status(200);
	}

	/** user/myBlackList (user.id, pageNo, pageSize): 200 with the page under "blackLists", latest first. */
	static JsonObject myBlackList(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : page(server, form, user.blackList, "blackLists");
	}

	/** user/getNotCanSeeUserList (user.id, pageNo, pageSize): 200 with the page under "users", latest first. */
	static JsonObject getNotCanSeeUserList(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : page(server, form, user.notCanSee, "users");
	}

	/** user/whoNotSeeMyTimeLine (user.id, pageNo, pageSize): 200 with the page under "users", latest first. */
	static JsonObject whoNotSeeMyTimeLine(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : page(server, form, user.notSeeMyTimeLine, "users");
	}

	/** user/removeMyBlackList (user.id, blackListId): 200 removed; 203 not on the list. */
	static JsonObject removeMyBlackList(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : remove(user.blackList, form.getLong("blackListId", -1));
	}

	/** user/removeNotCanSeeUser (user.id, notCanSeeUserId): 200 removed; 203 not on the list. */
	static JsonObject removeNotCanSeeUser(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : remove(user.notCanSee, form.getLong("notCanSeeUserId", -1));
	}

	/** user/removeWhoNotSeeMyTimeLine (user.id, notCanSeeUserId): 200 removed; 203 not on the list. */
	static JsonObject removeWhoNotSeeMyTimeLine(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : remove(user.notSeeMyTimeLine, form.getLong("notCanSeeUserId", -1));
	}

	/** user/AddbusinessCooperation (user.id, content, mobile, email): 200 kept; 201 a field is empty. */
	static JsonObject addBusinessCooperation(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : submit(form, user.businessCooperation);
	}

	/** user/AddfeedBack (user.id, content, mobile, email): 200 kept; 201 a field is empty. */
	static JsonObject addFeedBack(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		return user == null ? BackendServer.status(202) : submit(form, user.feedback);
	}

	/** The page (pageNo from 1) of the listed users, latest added first; users gone are left out. */
	private static JsonObject page(BackendServer server, Form form, List<Long> ids, String key) {
		int pageNo = Math.max(1, form.getInt("pageNo", 1));
		int pageSize = Math.max(1, form.getInt("pageSize", 10));
		JsonArray list = new JsonArray();
		int skip = (pageNo - 1) * pageSize;
		for (int i = ids.size() - 1; i >= 0 && list.size() < pageSize; i--) {
			UserRecord other = server.userById(ids.get(i));
			if (other != null && skip-- <= 0) {
				list.add(other.toJson());
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add(key, list);
		return answer;
	}

	private static JsonObject remove(List<Long> ids, long id) {
		return BackendServer.status(ids.remove(Long.valueOf(id)) ? 200 : 203);
	}

	private static JsonObject submit(Form form, List<UserRecord.Submission> to) {
		String content = form.text("content");
		String mobile = form.text("mobile");
		String email = form.text("email");
		if (content.length() == 0 || mobile.length() == 0 || email.length() == 0) {
			return BackendServer.status(201);
		}
		to.add(new UserRecord.Submission(content, mobile, email));
		return BackendServer.status(200);
	}
}
