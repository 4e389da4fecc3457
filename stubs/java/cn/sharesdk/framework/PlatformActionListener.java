/* Stand-in for ShareSDK's PlatformActionListener (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of Platform.authorize and Platform.share.
 */
public interface PlatformActionListener {

	/** The action (Platform.ACTION_*) succeeded; res holds what the platform answered. */
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	/** The action failed with t. */
	void onError(Platform platform, int action, Throwable t);

	/** The user cancelled the action. */
	void onCancel(Platform platform, int action);
}
