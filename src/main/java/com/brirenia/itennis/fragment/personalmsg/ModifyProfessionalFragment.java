/*
 * Edits the user's profession: the field starts with the stored value, and save posts the trimmed
 * text with the user's id. On a successful reply the local user is updated and saved through
 * UserDao and the screen closes. Otherwise a toast shows an error.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyProfessionalRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

public class ModifyProfessionalFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_updatename_title)
	private TextView id_frag_updatename_title;

	@ViewInject(R.id.id_frag_modify_professional)
	private ClearEditText modifyProfessional;

	/**
	 * Loaded in initData; ModifyProfessionalPost reads its id and, on success, updates and saves
	 * this object.
	 */
	private User currUser;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_modify_professional_layout,
				null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		id_frag_updatename_title.setText(getResources().getString(
				R.string.frienddetails_professional));
		// Prefills the field with the stored profession.
		modifyProfessional.setText(UserDao.getInstance(getActivity()).getUser()
				.getProfession()
				+ "");
		return view;
	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
	}

	@OnClick({ R.id.id_frag_updatename_save, R.id.id_frag_updatename_back })
	public void mClick(final View v) {
		switch (v.getId()) {
		case R.id.id_frag_updatename_save:
			// Both branches post the same trimmed text, so an empty entry is still sent as an
			// empty string.
			if (TextUtils.isEmpty(modifyProfessional.getText().toString()
					.trim())) {
				ModifyProfessionalPost(modifyProfessional.getText().toString()
						.trim());
			} else {
				ModifyProfessionalPost(modifyProfessional.getText().toString()
						.trim());
			}

			break; 
		case R.id.id_frag_updatename_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	public void ModifyProfessionalPost(final String professional) {

		ModifyProfessionalRequest request = new ModifyProfessionalRequest(
				currUser.getId(), professional);
		request.start(getActivity(),
				new APIResponseHandler<ModifyNameResponse>() {
					@Override
					public void handleResponse(ModifyNameResponse response) {
						if (getActivity() != null) {
							setContentShown(true);
						} else {
							return;
						}
						// Only status 200 with non-null data counts as success; the local user
						// then keeps the new profession and the screen closes, and anything else
						// shows a generic error toast.
						if (response.getStatus() == 200
								&& response.getData() != null) {
							currUser.setProfession(professional);
							UserDao.getInstance(context).saveUser(currUser);
							getActivity().finish();
						} else {
							AbToastUtil.showCustomerToast(
									getActivity(),
									"Oops! System error. Please try again later.");
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						// A detached fragment skips the UI work; errors show the server message
						// when it is non-empty, else the generic text.
						if (getActivity() != null) {
							setContentShown(true);
						} else {
							return;
						}
						AbToastUtil.showCustomerToast(
								getActivity(),
								TextUtils
										.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
										: errorMessage);

					}
				});
	}
}
