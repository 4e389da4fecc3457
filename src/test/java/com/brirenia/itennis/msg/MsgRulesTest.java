package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.server;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.MsgEndpoints.CommentRecord;
import server.UserRecord;

/** The message centre's rules that the screens rest on, asked of the server as the app asks. */
@RunWith(RobolectricTestRunner.class)
public class MsgRulesTest {

	@Test
	public void inboxPagesAndWhoMayDeleteACommentAndItsReplies() throws Exception {
		BackendServer server = server();
		UserRecord owner = server.register("13800000001", "u1", "secret1");
		UserRecord ann = server.register("13800000002", "u2", "secret1");
		UserRecord stranger = server.register("13800000003", "u3", "secret1");
		for (int i = 1; i <= 12; i++) {
			server.msg().addComment(7, owner.id, ann.id, "comment " + i);
		}
		CommentRecord first = server.msg().comments().get(0);
		String page = "user.id=" + owner.id + "&pageSize=10&pageNo=";
		assertEquals(10, post("news/MyCommentsList", page + 1).getAsJsonArray("comments").size());
		JsonObject second = post("news/MyCommentsList", page + 2);
		assertEquals(2, second.getAsJsonArray("comments").size());
		assertEquals("comment 1", second.getAsJsonArray("comments").get(1).getAsJsonObject().get("content").getAsString());
		assertEquals(0, post("news/MyCommentsList", page + 3).getAsJsonArray("comments").size());
		assertEquals(0, post("news/TotalCountSum", "user.id=" + owner.id).get("commentCount").getAsInt());

		JsonObject reply = post("comment/replyCommentTimeLine", "user.id=" + owner.id + "&replyUserId=" + ann.id
				+ "&comments.id=" + first.id + "&replyComments.content=" + URLEncoder.encode("Thanks", "UTF-8"));
		assertEquals(1, post("news/TotalCountSum", "user.id=" + ann.id).get("commentCount").getAsInt());
		JsonObject inbox = post("news/MyCommentsList", "user.id=" + ann.id + "&pageNo=1&pageSize=10")
				.getAsJsonArray("comments").get(0).getAsJsonObject();
		assertEquals(reply.get("id").getAsLong(), inbox.get("replyId").getAsLong());
		assertEquals(owner.id, inbox.get("userId").getAsLong());

		String delete = "deleteCommentType=1&comments.id=" + first.id + "&user.id=";
		assertEquals(203, post("comment/deleteTimeLineComment", delete + stranger.id).get("status").getAsInt());
		assertEquals(200, post("comment/deleteTimeLineComment", delete + ann.id).get("status").getAsInt());
		assertEquals(11, server.msg().comments().size());
		assertEquals(202, post("news/TotalCountSum", "user.id=1").get("status").getAsInt());
	}

	@Test
	public void contactDetailsAnswerTheKnownIdsOnly() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "u2", "secret1");
		ann.name = "Ann";
		JsonObject answer = post("user/findUserById", "allUserId=" + URLEncoder.encode("[" + ann.id + ",99]", "UTF-8"));
		assertEquals(1, answer.getAsJsonArray("users").size());
		assertEquals("Ann", answer.getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());
	}

	private static JsonObject post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + BackendServer.HOST
				+ "/wangqiu/front/" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
	}
}
