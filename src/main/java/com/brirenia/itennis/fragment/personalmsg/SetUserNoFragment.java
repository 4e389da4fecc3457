/*
 * Lets the user set a user number. The edit box is prefilled from the stored user, and the trimmed
 * input is checked for emptiness and then with AbStrUtil.isUerrId. A valid value is sent with
 * ModifyUserNoRequest. On status 200 with data, the new id is written to the cached user, saved
 * through UserDao, and the screen closes; any other reply or an error shows a toast.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyUserNoRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

/*
 * 
 * 类描述:设置用户号
 */
public class SetUserNoFragment extends BaseFragment {
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView tv_title;
	@ViewInject(R.id.id_frag_userno_edit)
	private ClearEditText ed_userNo;
	/**
	 * Loaded in initData and updated after a successful save; the request also takes its id.
	 */
	private User currUser;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_setuserno_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		tv_title.setText(getResources().getString(R.string.set_userno_title));
		// The prefill reads UserDao directly, separately from the currUser loaded in initData.
		ed_userNo.setText(UserDao.getInstance(getActivity()).getUser()
				.getUserid() + "");
		return view;
	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
	}

	@OnClick({ R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			// Input is trimmed before both checks and before sending, so surrounding spaces never
			// reach the server.
			if (TextUtils.isEmpty(ed_userNo.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_userno));
			} else {
				if (AbStrUtil.isUerrId(ed_userNo.getText().toString().trim())) {
					ModifyUserNolPost(ed_userNo.getText().toString().trim());
				}else{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_userno_msg));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改用户号
	 */
	public void ModifyUserNolPost(final String userid) {
		ModifyUserNoRequest request = new ModifyUserNoRequest(currUser.getId(),
				userid);
		request.start(getActivity(),
				new APIResponseHandler<ModifyNameResponse>() {
					@Override
					public void handleResponse(ModifyNameResponse response) {
						// The reply can arrive after the fragment is detached; getActivity() is
						// then null and the reply is dropped.
						if (getActivity() == null) {
							return;
						}
						setContentShown(true);
						// Success needs both status 200 and non-null data; anything else shows the
						// generic English message.
						if (response.getStatus() == 200
								&& response.getData() != null) {
							currUser.setuID(userid);
							UserDao.getInstance(context).saveUser(currUser);
							getActivity().finish();
						} else {
							AbToastUtil
									.showCustomerToast(
											getActivity(),
											"Oops! System error. Please try again later.");
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						if (getActivity() == null) {
							return;
						}
						setContentShown(true);
						// Shows the server's message when it has one, otherwise the generic
						// message.
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										TextUtils
												.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
												: errorMessage);
					}
				});
	}
}
