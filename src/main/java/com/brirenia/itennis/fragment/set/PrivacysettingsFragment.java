/*
 * Shows the current user's privacy settings and lets them change three of them through popups:
 * whether their location is shown, who can add them as a friend, and who can see their basic info.
 * initData fetches the stored settings and writes them into the item views as label text. Those
 * labels are then the only local record of each setting, because mClick reads them back to
 * pre-check the popup's radio buttons. Each radio click sends one request, and only a successful
 * reply closes the popup and rewrites the label.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbDialogUtil;
import ab.util.AbIntentUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.BlackListActivity;
import com.brirenia.itennis.activity.set.DontlookTAActivity;
import com.brirenia.itennis.activity.set.whoNotSeeMyTimeLineActivity;
import com.brirenia.itennis.api.request.set.SetTipsRequest;
import com.brirenia.itennis.api.request.set.setUserPositionrequest;
import com.brirenia.itennis.api.request.set.setWhoCanAddFriendsRequest;
import com.brirenia.itennis.api.request.set.setWhoCanSeeMyInfoRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.bean.PrivacyData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.MyPersonalMsgItemView;

/**
 * @Description 隐私设置
 */
public class PrivacysettingsFragment extends BaseFragment {
	/**
	 * Root of the who-can-see-my-info popup; a new one is inflated on each open and kept so a
	 * successful upload can close that exact popup.
	 */
	private View popwhocanmeInfo;

	/**
	 * The radio button fields are filled by the ViewUtils.inject calls in mClick on each freshly
	 * inflated popup, so they refer to the buttons of the latest popup of that kind.
	 */
	@ViewInject(R.id.id_pop_mydata_all)
	private RadioButton rb_all_medata;
	@ViewInject(R.id.id_pop_no_add)
	private RadioButton rb_nopeople;
	@ViewInject(R.id.id_pop_mydata_friends)
	private RadioButton rb_friends_medata;
	@ViewInject(R.id.id_pop_mydata_no_people)
	private RadioButton rb_nopeople_medata;

	private View popwhocanAddFriendView;

	@ViewInject(R.id.id_pop_all_add)
	private RadioButton rb_allpeople;
	/**
	 * Fragment root, passed to showPopWindow2 as the anchor for every popup.
	 */
	private View view;
	private View poplocalView;
	/**
	 * Settings from the last getTipsData reply; null until that reply arrives and not updated by
	 * later uploads.
	 */
	private PrivacyData data;
	@ViewInject(R.id.main_pop_privacy_relayout_rb)
	private RadioButton rb_all;
	@ViewInject(R.id.main_pop_privacy_relayout_rb_close)
	private RadioButton rb_close;
	@ViewInject(R.id.id_frag_ta_nosee)
	private MyPersonalMsgItemView ta_nosee;
	@ViewInject(R.id.id_frag_nosee_ta)
	private MyPersonalMsgItemView nosee_ta;
	@ViewInject(R.id.id_frag_whocan_meinfo)
	private MyPersonalMsgItemView whocanseeme_Info;
	@ViewInject(R.id.id_frag_set_privacy_local)
	private MyPersonalMsgItemView local_view;
	@ViewInject(R.id.id_frag_set_whocan_addfriend)
	private MyPersonalMsgItemView whocan_addfriend_tv;
	private boolean userPostion = false;

	@Override
	protected View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.farg_privacy_settings_layout, null);
		ViewUtils.inject(this, view);
		// Content is shown at once with default labels, which getTipsData overwrites when its
		// reply arrives.
		setContentShown(true);
		// Defaults shown before the server reply: the location item starts as visible to all.
		local_view.setPersonalText(context.getResources().getString(R.string.privaty_settings_see_all));
		whocan_addfriend_tv.setPersonalText(context.getResources().getString(R.string.privaty_settings_all_people));
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.set_privacy_settings), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

		// Settings are loaded once per initData; errors are ignored, so on failure the defaults
		// set in initView stay.
		getTipsData();
	}

	/**
	 * 方法说明：获取提示数据
	 */
	private void getTipsData() {
		SetTipsRequest request = new SetTipsRequest(UserDao.getInstance(context).getUser().getId());
		request.start(context, new APIResponseHandler<SetTipsReponse>() {

			@Override
			public void handleResponse(SetTipsReponse response) {
				// The reply can arrive after the fragment has left its activity, when getResources
				// would throw, so it is dropped in that case.
				if (getActivity() != null) {
					data = response.getData();
					// Codes map to labels: who can add friends 1 = everyone, 2 = no one; who can
					// see info 1 = everyone, 2 = friends, 3 = no one. Any other code leaves that
					// label as it was.
					if (data.getWhoCanAddFriend() == 1) {
						whocan_addfriend_tv.setPersonalText(getResources().getString(R.string.privaty_settings_allpeopleadd));
					} else if (data.getWhoCanAddFriend() == 2) {
						whocan_addfriend_tv.setPersonalText(getResources().getString(R.string.privaty_settings_no));

					}

					if (data.getWhoCanSeeMyInfo() == 1) {
						whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_everyone_cansee));
					} else if (data.getWhoCanSeeMyInfo() == 2) {
						whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_friends_cansee));
					} else if (data.getWhoCanSeeMyInfo() == 3) {
						whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_no_one_can));
					}

					// The location flag has only two states: true shows the see-all label, false
					// the closed label.
					if (data.isPosition()) {
						local_view.setPersonalText(context.getResources().getString(R.string.privaty_settings_see_all));
					} else {
						local_view.setPersonalText(context.getResources().getString(R.string.privatty_settings_close));
					}

				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * One handler serves both the fragment's items and the radio buttons inside the popups; popup
	 * ids only reach it once that popup has been injected in one of the branches below.
	 */
	@OnClick({ R.id.id_frag_whocan_meinfo, R.id.id_frag_set_whocan_addfriend, R.id.id_frag_ta_nosee, R.id.id_frag_nosee_ta, R.id.id_frag_set_privacy_blacklist,
			R.id.main_pop_privacy_relayout_rb, R.id.main_pop_privacy_relayout_rb_close, R.id.id_pop_all_add, R.id.id_pop_no_add, R.id.id_pop_mydata_all,
			R.id.id_pop_mydata_no_people, R.id.id_pop_mydata_friends, R.id.id_frag_set_privacy_local })
	public void mClick(View v) {

		switch (v.getId()) {
		case R.id.id_frag_set_privacy_local:
			// Injection must run after inflating and before setChecked, because it is what points
			// rb_all and rb_close at this popup's buttons.
			poplocalView = getActivity().getLayoutInflater().inflate(R.layout.pop_local_privacysettings, null);
			AbDialogUtil.showPopWindow2(context, view, poplocalView, ScreenUtils.getScreenWidth(context));
			ViewUtils.inject(this, poplocalView);
			// The current setting is recovered by comparing the label with the string resources.
			// For example, a label equal to privatty_settings_close checks rb_close, and a label
			// matching neither string leaves both buttons unchecked.
			if (!TextUtils.isEmpty(local_view.getPersonalText())) {
				if (local_view.getPersonalText().equals(getResources().getString(R.string.privatty_settings_close))) {
					rb_close.setChecked(true);
				} else if (local_view.getPersonalText().equals(context.getResources().getString(R.string.privaty_settings_see_all))) {
					rb_all.setChecked(true);
				}
			}

			break;
		case R.id.id_frag_whocan_meinfo:
			// Same pattern as the location popup: inflate, show, inject, then pre-check one of
			// three buttons from the label.
			popwhocanmeInfo = getActivity().getLayoutInflater().inflate(R.layout.pop_setwhocan_me_data, null);
			AbDialogUtil.showPopWindow2(context, view, popwhocanmeInfo, ScreenUtils.getScreenWidth(context));
			ViewUtils.inject(this, popwhocanmeInfo);
			if (!TextUtils.isEmpty(whocanseeme_Info.getPersonalText())) {
				if (whocanseeme_Info.getPersonalText().equals(getResources().getString(R.string.privaty_settings_everyone_cansee))) {
					rb_all_medata.setChecked(true);
				} else if (whocanseeme_Info.getPersonalText().equals(getResources().getString(R.string.privaty_settings_friends_cansee))) {
					rb_friends_medata.setChecked(true);
				} else if (whocanseeme_Info.getPersonalText().equals(getResources().getString(R.string.privaty_settings_no_one_can))) {
					rb_nopeople_medata.setChecked(true);
				}
			}
			break;
		case R.id.id_frag_set_whocan_addfriend:// 谁能添加朋友
			popwhocanAddFriendView = getActivity().getLayoutInflater().inflate(R.layout.pop_setwhocan_add_friend_layout, null);
			AbDialogUtil.showPopWindow2(context, view, popwhocanAddFriendView, ScreenUtils.getScreenWidth(context));
			ViewUtils.inject(this, popwhocanAddFriendView);
			// Only two labels are recognised here, so any other text leaves both buttons
			// unchecked.
			if (!TextUtils.isEmpty(whocan_addfriend_tv.getPersonalText())) {
				if (whocan_addfriend_tv.getPersonalText().equals(getResources().getString(R.string.privaty_settings_allpeopleadd))) {
					rb_allpeople.setChecked(true);
				} else if (whocan_addfriend_tv.getPersonalText().equals(getResources().getString(R.string.privaty_settings_no))) {
					rb_nopeople.setChecked(true);
				}
			}
			break;
		// These three items only open other screens and change no state in this fragment.
		case R.id.id_frag_ta_nosee:
			AbIntentUtil.startA(getActivity(), whoNotSeeMyTimeLineActivity.class);
			break;
		case R.id.id_frag_nosee_ta:
			AbIntentUtil.startA(getActivity(), DontlookTAActivity.class);
			break;
		case R.id.id_frag_set_privacy_blacklist:
			AbIntentUtil.startA(getActivity(), BlackListActivity.class);
			break;
		// A radio click uploads at once, and its popup stays open until the reply confirms the
		// change.
		case R.id.main_pop_privacy_relayout_rb:
			setuserPostion(true);
			break;

		case R.id.main_pop_privacy_relayout_rb_close:
			setuserPostion(false);
			break;

		// The codes sent match those read in getTipsData: 1 everyone, 2 no one.
		case R.id.id_pop_all_add:
			whocanAddFriends(1);
			break;
		case R.id.id_pop_no_add:// 不让任何人
			whocanAddFriends(2);
			break;
		// 1 everyone, 2 friends, 3 no one, as decoded in getTipsData.
		case R.id.id_pop_mydata_all:
			whocanMyInfo(1);
			break;
		case R.id.id_pop_mydata_friends:
			whocanMyInfo(2);
			break;
		case R.id.id_pop_mydata_no_people:
			whocanMyInfo(3);
			break;

		}

	}

	/**
	 * 方法说明：上传隐私用户所在地
	 */
	public void setuserPostion(final boolean userPostion) {
		// The parameter shadows the field of the same name, so the callback sets the label from
		// the value that was sent.
		setUserPositionrequest request = new setUserPositionrequest(UserDao.getInstance(context).getUser().getId(), userPostion);
		request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					// Success needs status 200 and non-null data. Only then is poplocalView closed
					// and the label changed, so on failure the popup stays open for another try
					// and the label keeps the old value.
					if (response.getStatus() == 200 && response.getData() != null) {
						AbDialogUtil.removeDialog(poplocalView);
						if (userPostion) {
							local_view.setPersonalText(context.getResources().getString(R.string.privaty_settings_see_all));
						} else {
							local_view.setPersonalText(context.getResources().getString(R.string.privatty_settings_close));
						}

					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					// The generic message is used when the server sends no message of its own.
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage));
				}
			}
		});
	}

	/**
	 * 方法说明：谁加我好友上传
	 * 
	 * @param userWhoCanAddFriend
	 */
	public void whocanAddFriends(final int userWhoCanAddFriend) {
		// Same flow as setuserPostion, for who may add the user as a friend.
		setWhoCanAddFriendsRequest request = new setWhoCanAddFriendsRequest(UserDao.getInstance(context).getUser().getId(), userWhoCanAddFriend);
		request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200 && response.getData() != null) {
						AbDialogUtil.removeDialog(popwhocanAddFriendView);
						// Any code other than 1 is shown as no one; for example, 2 gives
						// privaty_settings_no.
						if (userWhoCanAddFriend == 1) {// 所有人
							whocan_addfriend_tv.setPersonalText(getResources().getString(R.string.privaty_settings_allpeopleadd));
						} else {
							whocan_addfriend_tv.setPersonalText(getResources().getString(R.string.privaty_settings_no));
						}
					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage));
				}
			}
		});
	}

	/**
	 * 方法说明：谁能查看我的基本信息上传
	 */
	public void whocanMyInfo(final int userWhoCanFriend) {
		// Same flow for who may see basic info. A code outside 1–3 still closes the popup but
		// leaves the label unchanged.
		setWhoCanSeeMyInfoRequest request = new setWhoCanSeeMyInfoRequest(UserDao.getInstance(context).getUser().getId(), userWhoCanFriend);
		request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200 && response.getData() != null) {
						AbDialogUtil.removeDialog(popwhocanmeInfo);
						if (userWhoCanFriend == 1) {
							whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_everyone_cansee));

						} else if (userWhoCanFriend == 2) {
							whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_friends_cansee));
						} else if (userWhoCanFriend == 3) {
							whocanseeme_Info.setPersonalText(getResources().getString(R.string.privaty_settings_no_one_can));
						}
					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage));
				}
			}
		});
	}
}
