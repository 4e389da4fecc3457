/* Stand-in for ShareSDK's Wechat platform (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The WeChat (chat to a friend) platform.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
