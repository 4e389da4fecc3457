/* Stand-in for ShareSDK's Email platform (sign-in and sharing are not reachable here): only the members this app uses. */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

/**
 * The e-mail platform.
 */
public class Email extends Platform {

	public static final String NAME = "Email";

	public Email() {
		super(NAME);
	}
}
