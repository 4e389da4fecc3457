/* Stand-in for ShareSDK's Facebook platform (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/**
 * The Facebook platform.
 */
public class Facebook extends Platform {

	public static final String NAME = "Facebook";

	public Facebook() {
		super(NAME);
	}
}
