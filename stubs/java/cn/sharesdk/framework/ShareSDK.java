/* Stand-in for ShareSDK's ShareSDK entry class (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Hands out one Platform object per platform name while the SDK is in use.
 */
public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static int users;

	private ShareSDK() {
	}

	/** Starts a use of the SDK; each call is ended by one stopSDK. */
	public static synchronized void initSDK(Context context) {
		// Unlike ShareSDK, the context is ignored and no app keys or platform settings are loaded;
		// only the count of uses changes.
		users++;
	}

	/** Ends a use of the SDK; when no use is left, the platform objects are dropped. */
	public static synchronized void stopSDK(Context context) {
		if (users > 0) {
			users--;
		}
		if (users == 0) {
			PLATFORMS.clear();
		}
	}

	/** The platform with that NAME, or null for an unknown name. */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else if (Email.NAME.equals(name)) {
				platform = new Email();
			} else if (Facebook.NAME.equals(name)) {
				platform = new Facebook();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
