package com.brirenia.itennis.listener;

/**
 * Lets a tab of the posts screen tell the screen that holds the tabs that it has been refreshed,
 * so the screen can clear that tab's count of new posts.
 */
public interface IDynamicFragmentCallBack {

	/**
	 * @param msgType the tab refreshed: "1" friends, "2" latest, "3" nearby
	 */
	void callBack(String msgType);
}
