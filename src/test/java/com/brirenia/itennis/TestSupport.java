/*
 * Shared helpers for the Robolectric tests. server() must run first in a test: it swaps in a fresh
 * HTTP client, empties the backend replacement and drops the app's UserDao and LocationDao
 * singletons. loggedIn then seeds a user both on the server and in UserDao. The main looper is
 * idled after each launch and click so that posted work runs, and waitFor polls a condition while
 * idling, for answers arriving on other threads.
 */
package com.brirenia.itennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenia.itennis.api.AsyncHttpClientUtil;
import com.brirenia.itennis.api.CallAPI;
import com.brirenia.itennis.api.NetConfig;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.UserRecord;

/**
 * Test helpers: the backend replacement, activities started as the host starts them, and waiting for
 * the app's asynchronous requests while the main looper runs.
 */
public class TestSupport {

	/**
	 * The backend replacement, emptied, and the app's singletons that keep a context forgotten; the
	 * requests that an earlier test left in flight are cancelled, so their answers don't land here.
	 */
	public static BackendServer server() {
		// Cancelling with true also interrupts requests still running on the old client.
		if (AsyncHttpClientUtil.asyncHttpClient != null) {
			AsyncHttpClientUtil.asyncHttpClient.cancelAllRequests(true);
		}
		AsyncHttpClientUtil.asyncHttpClient = new AsyncHttpClient() {
			// loopj hands every request the client's one HttpContext, in which HttpClient keeps the request's
			// connection: two requests at once then read each other's, released, connection ("Connection has
			// been shut down"). As the app's client in all else, but each request with a context of its own.
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context,
					HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context c) {
				// The new BasicHttpContext reads through to the shared one for anything it does
				// not hold itself, so shared settings still apply.
				return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType,
						handler, c);
			}
		};
		// The replacement client is created directly here, so the app's connect timeout has to be
		// set on it again.
		AsyncHttpClientUtil.asyncHttpClient.setConnectTimeout(NetConfig.SERVICE_TIMEOUT);
		BackendServer server = BackendServer.start();
		server.reset();
		UserDao.instance = null;
		LocationDao.instance = null;
		return server;
	}

	/**
	 * A registered user (with a chat account) who is logged in on this device, as LoginFragment leaves
	 * it: the server's record of the user.
	 */
	public static UserRecord loggedIn(BackendServer server, String phone) {
		UserRecord record = server.register(phone, "u" + phone, "secret1");
		// The chat account uses the user's id for both of its values.
		server.addChatAccount(String.valueOf(record.id), String.valueOf(record.id));
		record.loggedIn = true;
		User user = new User();
		user.setId(record.id);
		user.setPhone(record.phone);
		user.setUsername(record.username);
		user.setName(record.name);
		user.setuID(record.userid);
		// Cleared so that the user is saved through a UserDao made for the application context.
		UserDao.instance = null;
		UserDao.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
		return record;
	}

	/** Sends the app's request as another user's phone would; its answer is not read. */
	public static <R extends APIResponse> void send(CallAPI<R> request) {
		// The handler ignores both the answer and the error, so only the request's effect on the
		// server matters.
		request.start(RuntimeEnvironment.getApplication(), new APIResponseHandler<R>() {
			public void handleResponse(R response) {
			}

			public void handleError(String requestPath, String localizedDescription) {
			}
		});
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume until it is visible; idling
		// afterwards runs whatever it posted to the main looper.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller.get();
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock time, not looper time, so the limit holds even while answers arrive on other
		// threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets callbacks already posted run; a condition that is
			// already true returns after one idle.
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the given one started last, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a later call sees the one
		// started after it; a missing or different intent fails the test.
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
		}
		return launch(cls, intent);
	}

	/**
	 * Sets the text directly on the view, without key events or focus changes.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
		idle();
	}

	/** The shown text view (a button is one) with the text, within the root; null when there is none. */
	public static View viewWithText(View root, String text) {
		// The whole text must match exactly, and hidden views never match.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			// Children are searched depth first in order, so the first match in layout order wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button with the text in the dialog shown last. */
	public static void pressInDialog(String text) {
		View button = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no button " + text + " in the last dialog");
		}
		button.performClick();
		idle();
	}

	/** Presses the button with the string's text, in the dialog's language, in the dialog shown last. */
	public static void pressInDialog(int textId) {
		// The string is looked up through the dialog's own context, so its locale decides which
		// text to match.
		pressInDialog(ShadowDialog.getLatestDialog().getContext().getString(textId));
	}
}
