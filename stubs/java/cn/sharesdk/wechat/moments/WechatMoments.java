/* Stand-in for ShareSDK's WechatMoments platform (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WeChat moments platform.
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
