/*
 * Shows a friend's personal profile (user number, gender, name, profession, area and level) in a
 * fragment. initData starts two independent requests, one for the profile and one for the area.
 * Each successful reply stores its result in a field and calls fillData, which redraws every row
 * from whichever fields are set. The replies can arrive in either order: data starts null and
 * skips the profile rows, while areaData starts as a fresh bean. Each callback checks
 * getActivity() first, because the fragment may be detached by the time a reply comes back.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.myfriend.FriendAreaRequest;
import com.brirenia.itennis.api.request.myfriend.myFriendDetailsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.FriendAreaResponse;
import com.brirenia.itennis.api.response.myfriend.FriendMsgResponse;
import com.brirenia.itennis.bean.FriendAreaBean;
import com.brirenia.itennis.bean.FriendMsgData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.MyFriendMsgItem;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class FriendDetails_PersonalData extends BaseFragment {

	@ViewInject(R.id.id_frag_friendmsg_userno)
	private MyFriendMsgItem id_frag_friendmsg_userno;

	@ViewInject(R.id.id_frag_friendmsg_gender)
	private MyFriendMsgItem id_frag_friendmsg_gender;

	@ViewInject(R.id.id_frag_friendmsg_name)
	private MyFriendMsgItem id_frag_friendmsg_name;

	@ViewInject(R.id.id_frag_friendmsg_pre)
	private MyFriendMsgItem id_frag_friendmsg_pre;

	@ViewInject(R.id.id_frag_friendmsg_area)
	private MyFriendMsgItem id_frag_friendmsg_area;

	@ViewInject(R.id.id_frag_friendmsg_level)
	private MyFriendMsgItem id_frag_friendmsg_level;

	private FriendMsgData data;
	private FriendAreaBean areaData = new FriendAreaBean();
	/**
	 * Id of the friend being shown; both requests send it.
	 */
	private long friendId;

	@SuppressLint("ValidFragment")
	public FriendDetails_PersonalData(long id ) {
		this.friendId = id;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public FriendDetails_PersonalData() {
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_frienddetails_personaldata_layout, null);
		// Fills the @ViewInject fields from the inflated view, so it must run before fillData
		// touches any row.
		ViewUtils.inject(this, view);
		
		setContentShown(true);
		return view;

	}

	@Override
	protected void initData() {
		// Both requests run concurrently, and nothing orders their replies.
		getFriendData();
		getAreaData();
	}

	public void getAreaData() {
		FriendAreaRequest request = new FriendAreaRequest(friendId);
		request.start(context, new APIResponseHandler<FriendAreaResponse>() {
			@Override
			public void handleResponse(FriendAreaResponse response) {
				if (getActivity() != null) {
					// Only status 200 with non-null data updates the area; any other status is
					// ignored without a message.
					if (response.getStatus() == 200) {
						if (response.getData() != null) {
							// fillData writes the area row, so it shows whichever answer comes
							// last.
							areaData = response.getData();
							
							fillData();
						}
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					// An empty or null errorMessage falls back to the generic text.
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	public void getFriendData() {
		// The request carries both the logged-in user's id and the friend's id.
		myFriendDetailsRequest request = new myFriendDetailsRequest(UserDao.getInstance(context).getUser().getId(), friendId);

		request.start(getActivity(), new APIResponseHandler<FriendMsgResponse>() {
			@Override
			public void handleResponse(FriendMsgResponse response) {
				if (getActivity() != null) {
					// The loading state is cleared before the status is checked, so it ends
					// whatever the outcome.
					setContentShown(true);
					if (response.getStatus() == 200) {
						if (response.getData() != null) {
							data = response.getData();

							fillData();
						}
					} else if (response.getStatus() == 205) {
						if (response.getData() != null) {
							data = response.getData();
							
						}
					} else if (response.getStatus() == 204) {
						if (response.getData() != null) {
							data = response.getData();
							
						}
					} else {
						// Any status other than 200, 205 or 204 shows the generic error toast.
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
					
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	public void fillData() {
		// 地址信息
		if (areaData != null) {
			Configuration config = getResources().getConfiguration(); // 获取设置的配置信息

			// Only an exact en_US locale uses the English names. An en_GB device, for example,
			// takes the Chinese-name branch.
			if (Locale.US.equals(config.locale)) {
				// When country, province and city are all present, the province is left out.
				// Country "A", province "B" and city "C" display as "A\tC".
				if (!TextUtils.isEmpty(areaData.getCountryEnName()) && !TextUtils.isEmpty(areaData.getProvinceEnName())
						&& !TextUtils.isEmpty(areaData.getCityEnName())) {
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryEnName()) + "\t" + AbStrUtil.parseEmpty(areaData.getCityEnName()));
				} else if (!TextUtils.isEmpty(areaData.getCountryEnName()) && !TextUtils.isEmpty(areaData.getProvinceEnName())) {
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryEnName() + "\t" + areaData.getProvinceEnName()));
				} else if (!TextUtils.isEmpty(areaData.getCountryEnName())) {
					// With only a country, the row shows the country alone. With no country, none
					// of the branches run and the row keeps its previous text.
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryEnName()));
				}
			} else {
				if (!TextUtils.isEmpty(areaData.getCountryCnName()) && !TextUtils.isEmpty(areaData.getProvinceCnName())
						&& !TextUtils.isEmpty(areaData.getCityCnName())) {
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryCnName()) + "\t" + AbStrUtil.parseEmpty(areaData.getCityCnName()));
				} else if (!TextUtils.isEmpty(areaData.getCountryCnName()) && !TextUtils.isEmpty(areaData.getProvinceCnName())) {
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryCnName() + "\t" + areaData.getProvinceCnName()));
				} else if (!TextUtils.isEmpty(areaData.getCountryCnName())) {
					id_frag_friendmsg_area.setText(AbStrUtil.parseEmpty(areaData.getCountryCnName()));
				}
			}
		}
		
		if (data != null) {
			// 性别
			String gender = data.getGender();
			// Gender is matched against the Chinese words for male and female and shown as a
			// localized string. Any other value leaves the row unchanged.
			if ("男".equals(gender)) {
				id_frag_friendmsg_gender.setText(getResources().getString(R.string.modify_male));
			} else if ("女".equals(gender)) {
				id_frag_friendmsg_gender.setText(getResources().getString(R.string.modify_female));
			}

			// 姓名
			id_frag_friendmsg_name.setText(AbStrUtil.parseEmpty(data.getName()));
			id_frag_friendmsg_pre.setText(AbStrUtil.parseEmpty(data.getProfession()));
			
			id_frag_friendmsg_level.setText(AbStrUtil.parseEmpty(data.getLevel()));
			
			// The user number comes from the profile's userid field, not from friendId.
			id_frag_friendmsg_userno.setText(AbStrUtil.parseEmpty(data.getUserid()));

		}
	}

}
