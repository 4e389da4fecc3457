/* Stand-in for ShareSDK's Platform (sign-in and sharing are not reachable here): only the members this app uses; shares are recorded, sign-in answers with the account a run or test has set. */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * One sign-in/sharing platform (WeChat, WeChat moments, e-mail, Facebook). Callbacks are made
 * synchronously on the calling thread.
 */
public abstract class Platform {

	/** ShareParams.setShareType: text only. */
	public static final int SHARE_TEXT = 1;
	/** ShareParams.setShareType: a web page with title, text, picture and url. */
	public static final int SHARE_WEBPAGE = 4;

	/** Action reported to the listener for authorize(). */
	public static final int ACTION_AUTHORIZING = 1;
	/** Action reported to the listener for share(). */
	public static final int ACTION_SHARE = 9;

	/** Accounts that sign-in on each platform answers with, by platform name. */
	private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<String, PlatformDb>();
	/** Everything shared, oldest first. */
	private static final List<Shared> SHARED = new ArrayList<Shared>();

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	/** The platform's NAME. */
	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** The authorised account; empty before authorize() succeeds and after removeAccount. */
	public PlatformDb getDb() {
		return db;
	}

	/** Signs in with the account set for this platform and reports it, or reports an error if none is set. */
	public void authorize() {
		// Unlike ShareSDK, which signs in through the platform's own app or web page and answers
		// later, this answers at once from the account set by setAccount, so no prompt is shown
		// and onCancel is never called.
		PlatformDb account;
		synchronized (ACCOUNTS) {
			account = ACCOUNTS.get(name);
		}
		if (account == null) {
			db.copyFrom(null);
			if (listener != null) {
				listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no " + name + " account signed in"));
			}
			return;
		}
		db.copyFrom(account);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", account.getUserId());
		res.put("nickname", account.getUserName());
		res.put("icon", account.getUserIcon());
		res.put("gender", account.getUserGender());
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, res);
		}
	}

	/** Forgets the authorised account. */
	public void removeAccount(boolean removeCookie) {
		// The removeCookie argument is ignored here; in ShareSDK, passing true also clears the
		// platform's saved web sign-in cookies.
		db.copyFrom(null);
	}

	/** Records the share and reports it complete. */
	public void share(ShareParams params) {
		if (params == null) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
			}
			return;
		}
		// Unlike ShareSDK, nothing is sent to the platform: the share is only kept for getShared,
		// and completion is reported at once on the calling thread.
		synchronized (SHARED) {
			SHARED.add(new Shared(name, params));
		}
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * Test and run hook: the account that authorize() on platformName answers with; a null userId
	 * removes it, so authorize() reports an error.
	 */
	public static void setAccount(String platformName, String userId, String userName, String userIcon, String userGender) {
		synchronized (ACCOUNTS) {
			if (userId == null) {
				ACCOUNTS.remove(platformName);
			} else {
				ACCOUNTS.put(platformName, new PlatformDb(userId, userName, userIcon, userGender));
			}
		}
	}

	/** Test hook: everything shared so far, oldest first. */
	public static List<Shared> getShared() {
		synchronized (SHARED) {
			return new ArrayList<Shared>(SHARED);
		}
	}

	/** Test hook: forgets the set accounts and the recorded shares. */
	public static void resetForTest() {
		synchronized (ACCOUNTS) {
			ACCOUNTS.clear();
		}
		synchronized (SHARED) {
			SHARED.clear();
		}
	}

	/** One recorded share: the platform's NAME and what was shared. */
	public static final class Shared {

		public final String platform;
		public final ShareParams params;

		Shared(String platform, ShareParams params) {
			this.platform = platform;
			this.params = params;
		}
	}

	/** What to share. */
	public static class ShareParams {

		private int shareType;
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private Bitmap imageData;

		/** SHARE_TEXT or SHARE_WEBPAGE. */
		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		/** Link of the shared web page. */
		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public String getUrl() {
			return url;
		}
	}
}
