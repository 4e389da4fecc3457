package com.brirenia.itennis.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.VersionUpdateRequest;
import com.brirenia.itennis.api.request.msg.TotalCountSumRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.VersionUpdateResponse;
import com.brirenia.itennis.api.response.msg.TotalCountSumResponse;
import com.brirenia.itennis.bean.MsgEventBean;
import com.brirenia.itennis.bean.MsgEventBean2;
import com.brirenia.itennis.bean.TotalCountSum;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.bean.Version;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.DynamicFragment;
import com.brirenia.itennis.fragment.FindFragment;
import com.brirenia.itennis.fragment.MineFragment;
import com.brirenia.itennis.fragment.NewsFragment;
import com.brirenia.itennis.service.LocationService;
import com.brirenia.itennis.service.UpdateService;

import de.greenrobot.event.EventBus;

/**
 * The main screen: the tabs Find, Posts, Messages and Mine over a bottom bar. The Posts tab
 * shows how many new posts came in, the Messages tab the unread messages counted by the server.
 * It also checks for a newer app version, fixes the location and logs in to the chat.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/** Type of VersionUpdateRequest for the Android app. */
	private static final int VERSION_TYPE_ANDROID = 1;

	private FindFragment findFragment;
	private DynamicFragment dynamicFragment;
	private NewsFragment newsFragment;
	private MineFragment mineFragment;
	private Fragment[] fragments;

	private View[] tabs;
	private TextView[] tabTexts;
	private TextView tv_dynamicCount;
	private TextView tv_newsCount;
	private int currentTab = -1;

	/** New posts not looked at yet, by feed: index 1 following, 2 latest, 3 nearby. */
	private final int[] postCounts = new int[4];
	/** The last unread counts of the server. */
	private TotalCountSum totalCountSum;

	private User currUser;
	private BroadcastReceiver updateReceiver;
	private BroadcastReceiver newMessageReceiver;
	private EMConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		currUser = UserDao.getInstance(this).getUser();

		tabs = new View[] { findViewById(R.id.id_main_tab_find),
				findViewById(R.id.id_main_tab_dynamic),
				findViewById(R.id.id_main_tab_news),
				findViewById(R.id.id_main_tab_mine) };
		tabTexts = new TextView[] {
				(TextView) findViewById(R.id.id_main_tab_find_tv),
				(TextView) findViewById(R.id.id_main_tab_dynamic_tv),
				(TextView) findViewById(R.id.id_main_tab_news_tv),
				(TextView) findViewById(R.id.id_main_tab_mine_tv) };
		tabTexts[0].setText(R.string.find);
		tabTexts[1].setText(R.string.posts);
		tabTexts[2].setText(R.string.messages);
		tabTexts[3].setText(R.string.mine);
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		tv_dynamicCount = (TextView) findViewById(R.id.id_main_tab_dynamic_count);
		tv_newsCount = (TextView) findViewById(R.id.id_main_tab_news_count);

		addTabs();
		selectTab(0);

		EventBus.getDefault().register(this);

		updateReceiver = new UpdateReceiver();
		registerReceiver(updateReceiver, new IntentFilter("com.update.service"));

		startService(new Intent(this, LocationService.class));
		checkVersion();
		loginChat();
	}

	/**
	 * Puts the four tab pages into the container; only the selected one is shown.
	 */
	private void addTabs() {
		findFragment = new FindFragment();
		dynamicFragment = new DynamicFragment();
		newsFragment = new NewsFragment();
		mineFragment = new MineFragment();
		fragments = new Fragment[] { findFragment, dynamicFragment, newsFragment,
				mineFragment };
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			tran.add(R.id.id_main_content, fragment);
			tran.hide(fragment);
		}
		tran.commit();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				selectTab(i);
				return;
			}
		}
	}

	/**
	 * Shows the page of tab index and marks its tab.
	 */
	private void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				tran.show(fragments[i]);
			} else {
				tran.hide(fragments[i]);
			}
		}
		tran.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabTexts[i].setTextColor(i == index ? getResources().getColor(
					R.color.app_color_main_deep) : getResources().getColor(R.color.gray));
		}
		currentTab = index;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getTotalCount();
	}

	/**
	 * Asks the server for the unread counts and shows them on the Messages tab and page.
	 */
	private void getTotalCount() {
		if (currUser == null) {
			return;
		}
		TotalCountSumRequest request = new TotalCountSumRequest(currUser.getId());
		request.start(this, new APIResponseHandler<TotalCountSumResponse>() {

			@Override
			public void handleResponse(TotalCountSumResponse response) {
				if (isFinishing()) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					totalCountSum = response.getData();
					showNewsCount();
				}
			}

			@Override
			public void handleError(String requestPath, String localizedDescription) {
			}
		});
	}

	private void showNewsCount() {
		if (totalCountSum == null) {
			return;
		}
		if (newsFragment.getView() != null) {
			newsFragment.refrushCount(totalCountSum);
		}
		long count = totalCountSum.getPrivateCount() + totalCountSum.getCommentCount()
				+ totalCountSum.getActivityCount() + totalCountSum.getSystemCount();
		setBadge(tv_newsCount, count);
	}

	private void showPostCount() {
		setBadge(tv_dynamicCount, postCounts[1] + postCounts[2] + postCounts[3]);
	}

	/**
	 * Hides the badge at 0; shows the number up to 9 and "···" from 10 on.
	 */
	private void setBadge(TextView badge, long count) {
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setText(count < 10 ? String.valueOf(count) : "···");
		}
	}

	/**
	 * A new post came in on one of the feeds (msgType "1" following, "2" latest, "3" nearby).
	 */
	public void onEventMainThread(MsgEventBean event) {
		int type = feedType(event.getMsgType());
		if (type == 0) {
			return;
		}
		postCounts[type]++;
		showPostCount();
		if (dynamicFragment.getView() != null) {
			dynamicFragment.refrushCount(event);
		}
	}

	/**
	 * A feed was looked at ("1" to "3"), or the comment inbox was opened ("4").
	 */
	public void onEventMainThread(MsgEventBean2 event) {
		if ("4".equals(event.getMsgType())) {
			if (totalCountSum != null) {
				totalCountSum.setCommentCount(0);
				showNewsCount();
			}
			return;
		}
		int type = feedType(event.getMsgType());
		if (type != 0) {
			postCounts[type] = 0;
			showPostCount();
		}
	}

	private int feedType(String msgType) {
		if ("1".equals(msgType)) {
			return 1;
		} else if ("2".equals(msgType)) {
			return 2;
		} else if ("3".equals(msgType)) {
			return 3;
		}
		return 0;
	}

	/**
	 * Offers the update (UserLogOutActivity with the version) when the server has a newer
	 * version than this app.
	 */
	private void checkVersion() {
		VersionUpdateRequest request = new VersionUpdateRequest(VERSION_TYPE_ANDROID);
		request.start(this, new APIResponseHandler<VersionUpdateResponse>() {

			@Override
			public void handleResponse(VersionUpdateResponse response) {
				if (isFinishing() || response.getStatus() != 200) {
					return;
				}
				Version version = response.getVersion();
				if (version != null && !TextUtils.isEmpty(version.getUrl())
						&& version.getVersionCode() > getVersionCode()) {
					Intent intent = new Intent(MainActivity.this, UserLogOutActivity.class);
					intent.putExtra("version", version);
					startActivity(intent);
				}
			}

			@Override
			public void handleError(String requestPath, String localizedDescription) {
			}
		});
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Logs in to the chat with the user's id (the account made at registration) and watches the
	 * connection: a log-in on another device ends this session.
	 */
	private void loginChat() {
		if (currUser == null) {
			return;
		}
		EMChat.getInstance().init(getApplicationContext());
		connectionListener = new EMConnectionListener() {

			@Override
			public void onConnected() {
				runOnUiThread(new Runnable() {
					public void run() {
						getTotalCount();
					}
				});
			}

			@Override
			public void onDisconnected(final int error) {
				if (error == EMError.CONNECTION_CONFLICT) {
					runOnUiThread(new Runnable() {
						public void run() {
							startActivity(new Intent(MainActivity.this,
									UserLogOutActivity.class));
						}
					});
				}
			}
		};
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		newMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getTotalCount();
			}
		};
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction()));
		String account = String.valueOf(currUser.getId());
		EMChatManager.getInstance().login(account, account, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		if (newMessageReceiver != null) {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		}
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
	}

	/**
	 * "Update now" in the update dialog: downloads the package at the url.
	 */
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				Intent service = new Intent(MainActivity.this, UpdateService.class);
				service.putExtra("url", url);
				startService(service);
			}
		}
	}
}
