/* Stand-in for ShareSDK's PlatformDb (sign-in is not reachable here): only the members this app uses. */
package cn.sharesdk.framework;

/**
 * The account that a platform has authorised; empty until Platform.authorize succeeds.
 */
public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;
	private String userGender;

	PlatformDb() {
	}

	PlatformDb(String userId, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	/** Copies other's account into this one (null empties it). */
	void copyFrom(PlatformDb other) {
		userId = other == null ? null : other.userId;
		userName = other == null ? null : other.userName;
		userIcon = other == null ? null : other.userIcon;
		userGender = other == null ? null : other.userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** Url of the account's picture. */
	public String getUserIcon() {
		return userIcon;
	}

	/** "m" or "f" as the platform reports it. */
	public String getUserGender() {
		return userGender;
	}
}
