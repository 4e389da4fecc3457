/* The small working replacement of the app's backend, which can't be had: the friend endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Friends, friend requests and follows (UserRecord.friends, friendRequests, follows), the three
 * lists of MyFriendActivity grouped by the name's first letter, the user search and a user's page.
 * Each endpoint answers 202 when a user id is no user.
 */
final class FriendEndpoints {

	private FriendEndpoints() {
	}

	/**
	 * user/MyFriends (user.id, pageNo, pageSize): 200 with "friends", the page of the user's friend
	 * requests (status "2") and friends (status "1"), sorted by name and grouped by its first letter.
	 */
	static JsonObject myFriends(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		List<UserRecord> requests = records(server, user.friendRequests);
		List<UserRecord> friends = records(server, user.friends);
		List<UserRecord> all = new ArrayList<UserRecord>(requests);
		all.addAll(friends);
		JsonObject answer = BackendServer.status(200);
		answer.add("friends", groups(page(form, all), requests));
		return answer;
	}

	/** user/MyFans (user.id, pageNo, pageSize): 200 with "fans", the users who follow the user, grouped. */
	static JsonObject myFans(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		List<UserRecord> fans = new ArrayList<UserRecord>();
		for (UserRecord other : server.allUsers()) {
			if (other.follows.contains(user.id)) {
				fans.add(other);
			}
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("fans", groups(page(form, fans), null));
		return answer;
	}

	/** user/MyCareFans (user.id, pageNo, pageSize): 200 with "fans", the users the user follows, grouped. */
	static JsonObject myCareFans(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		if (user == null) {
			return BackendServer.status(202);
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("fans", groups(page(form, records(server, user.follows)), null));
		return answer;
	}

	/**
	 * user/AddFriends (user.id, adduserId): 200 the request is sent (or, when the other had asked
	 * first, they are friends); 203 already friends or already asked; 204 the other lets no one add
	 * them; 201 oneself.
	 */
	static JsonObject addFriends(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("adduserId", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		if (user == other) {
			return BackendServer.status(201);
		}
		if (user.friends.contains(other.id) || other.friendRequests.contains(user.id)) {
			return BackendServer.status(203);
		}
		if (other.whoCanAddFriend == 2 || other.blackList.contains(user.id)) {
			return BackendServer.status(204);
		}
		if (user.friendRequests.remove(other.id)) {
			befriend(user, other);
		} else {
			other.friendRequests.add(user.id);
		}
		return BackendServer.status(200);
	}

	/** user/FriendingFriends (user.id, adduserId): 200 the request of adduserId is accepted; 203 there is none. */
	static JsonObject friendingFriends(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("adduserId", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		if (!user.friendRequests.remove(other.id)) {
			return BackendServer.status(203);
		}
		befriend(user, other);
		return BackendServer.status(200);
	}

	/**
	 * user/CancelFriends (friends.userByUser.id, friends.userByFriendUser.id): 200 the two are no
	 * longer friends (or the other's request is declined); 203 neither.
	 */
	static JsonObject cancelFriends(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("friends.userByUser.id", -1));
		UserRecord other = server.userById(form.getLong("friends.userByFriendUser.id", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		boolean removed = user.friends.remove(other.id);
		other.friends.remove(user.id);
		removed |= user.friendRequests.remove(other.id);
		return BackendServer.status(removed ? 200 : 203);
	}

	/** fans/addFansForUser (user.id, fansUserId): 200 the user follows fansUserId; 203 already; 201 oneself. */
	static JsonObject addFansForUser(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("fansUserId", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		if (user == other) {
			return BackendServer.status(201);
		}
		if (user.follows.contains(other.id)) {
			return BackendServer.status(203);
		}
		user.follows.add(other.id);
		return BackendServer.status(200);
	}

	/** user/CancelFans (fans.userByUser.id, fans.userByFansUser.id): 200 no longer followed; 203 was not. */
	static JsonObject cancelFans(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("fans.userByUser.id", -1));
		UserRecord other = server.userById(form.getLong("fans.userByFansUser.id", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		return BackendServer.status(user.follows.remove(other.id) ? 200 : 203);
	}

	/**
	 * user/SelectFriends (NameOrId): 200 with "friends" (id, name, photo), the users whose number
	 * is NameOrId or whose name holds it, ignoring case; 202 with an empty list when none.
	 */
	static JsonObject selectFriends(BackendServer server, Form form) {
		String key = form.text("NameOrId").trim().toLowerCase();
		JsonArray list = new JsonArray();
		for (UserRecord user : server.allUsers()) {
			if (key.length() > 0 && (key.equals(user.userid.toLowerCase()) || user.name.toLowerCase().contains(key))) {
				JsonObject json = new JsonObject();
				json.addProperty("id", user.id);
				json.addProperty("name", user.name);
				json.addProperty("photo", user.headPhoto);
				list.add(json);
			}
		}
		JsonObject answer = BackendServer.status(list.size() > 0 ? 200 : 202);
		answer.add("friends", list);
		return answer;
	}

	/**
	 * user/myFriendsData (user.id, adduserId): adduserId's personal data (FriendMsgData). 200 all
	 * of it; when they show it to friends only and user.id is none (204) or to no one (205), only
	 * id, name and head photo.
	 */
	static JsonObject myFriendsData(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		UserRecord other = server.userById(form.getLong("adduserId", -1));
		if (user == null || other == null) {
			return BackendServer.status(202);
		}
		int status = 200;
		if (user != other && other.whoCanSeeMyInfo == 3) {
			status = 205;
		} else if (user != other && other.whoCanSeeMyInfo == 2 && !other.friends.contains(user.id)) {
			status = 204;
		}
		JsonObject answer = BackendServer.status(status);
		answer.addProperty("id", other.id);
		answer.addProperty("name", other.name);
		answer.addProperty("headPhoto", other.headPhoto);
		if (status == 200) {
			answer.addProperty("userid", other.userid);
			answer.addProperty("gender", other.gender);
			answer.addProperty("level", other.level);
			answer.addProperty("profession", other.profession);
		}
		return answer;
	}

	private static void befriend(UserRecord a, UserRecord b) {
		if (!a.friends.contains(b.id)) {
			a.friends.add(b.id);
		}
		if (!b.friends.contains(a.id)) {
			b.friends.add(a.id);
		}
	}

	private static List<UserRecord> records(BackendServer server, Collection<Long> ids) {
		List<UserRecord> list = new ArrayList<UserRecord>();
		for (Long id : ids) {
			UserRecord user = server.userById(id);
			if (user != null) {
				list.add(user);
			}
		}
		return list;
	}

	/** The page (pageNo from 1, pageSize) of the users sorted by name. */
	private static List<UserRecord> page(Form form, List<UserRecord> users) {
		List<UserRecord> sorted = new ArrayList<UserRecord>(users);
		Collections.sort(sorted, new Comparator<UserRecord>() {
			@Override
			public int compare(UserRecord a, UserRecord b) {
				int c = letter(a).compareTo(letter(b));
				return c != 0 ? c : a.name.compareToIgnoreCase(b.name);
			}
		});
		int pageNo = Math.max(1, form.getInt("pageNo", 1));
		int pageSize = Math.max(1, form.getInt("pageSize", 10));
		int from = Math.min(sorted.size(), (pageNo - 1) * pageSize);
		return sorted.subList(from, Math.min(sorted.size(), from + pageSize));
	}

	/** MyFriendData groups ("number", the letter, and "users"); those in requests get status "2". */
	private static JsonArray groups(List<UserRecord> users, List<UserRecord> requests) {
		JsonArray groups = new JsonArray();
		JsonObject group = null;
		for (UserRecord user : users) {
			if (group == null || !letter(user).equals(group.get("number").getAsString())) {
				group = new JsonObject();
				group.addProperty("number", letter(user));
				group.add("users", new JsonArray());
				groups.add(group);
			}
			JsonObject json = user.toJson();
			json.addProperty("status", requests != null && requests.contains(user) ? "2" : "1");
			group.getAsJsonArray("users").add(json);
		}
		return groups;
	}

	/** The name's first letter in upper case, "#" when it is not a letter. */
	private static String letter(UserRecord user) {
		char c = user.name.length() > 0 ? Character.toUpperCase(user.name.charAt(0)) : '#';
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
