/* Stand-in for the WeChat SDK's ConstantsAPI (WeChat pay is not reachable here): only the members this app uses. */
package com.tencent.mm.sdk.constants;

/**
 * Request and response types of the WeChat API.
 */
public final class ConstantsAPI {

	/** Type of a pay request and of its response. */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
