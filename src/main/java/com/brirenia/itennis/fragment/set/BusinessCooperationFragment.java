/*
 * Shows a business cooperation form with content, phone and email fields and submits it to the
 * server. mClick handles the header's back and save buttons; save validates the fields in a fixed
 * order and calls onpost only when all checks pass. onpost sends the stored user's id with the
 * trimmed texts and, on a successful reply, toasts and closes the activity.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.BusinessCooperationRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class BusinessCooperationFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_bc_edit)
	private EditText				ed_content;
	@ViewInject(R.id.id_frag_bc_phone)
	private EditText				ed_phone;
	@ViewInject(R.id.id_frag_bc_email)
	private EditText				ed_email;
	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView				id_frag_setuserno_save;
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView				id_frag_setuserno_title;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_businesscooperation_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// The shared header views are relabeled for this form; this must follow inject, which is
		// what assigns these fields.
		id_frag_setuserno_title.setText(getResources().getString(R.string.business_title));
		id_frag_setuserno_save.setText(getResources().getString(R.string.business_done));
		return view;
	}

	@Override
	protected void initData() {

	}

	/**
	 * The back button finishes the activity without any slide-out animation.
	 */
	@OnClick({ R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;

		case R.id.id_frag_setuserno_save:
			// Checks run in order, emptiness of content, phone and email, then phone format, then
			// email format, and only the first failure is shown; for example, empty content with a
			// malformed phone reports only the content.
			if (TextUtils.isEmpty(ed_content.getText().toString())) {
				AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.input_business_cooperation));
			}else if(TextUtils.isEmpty(ed_phone.getText().toString())){
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_phone));
			}else if(TextUtils.isEmpty(ed_email.getText().toString())){
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_email));
			} else if (!AbStrUtil.isMobileNo(ed_phone.getText().toString())) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_phone_msg));
			} else if (!AbStrUtil.isEmail(ed_email.getText().toString())) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_eamil_msg));
			} else
				onpost();
			break;

		default:
			break;
		}

	}

	public void onpost() {
		// Each field is trimmed before sending, while the checks above ran on the untrimmed text.
		BusinessCooperationRequest request = new BusinessCooperationRequest(UserDao.getInstance(context).getUser().getId(), ed_content.getText().toString().trim(),
				ed_phone.getText().toString().trim(), ed_email.getText().toString().trim());
		request.start(getActivity(), new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					// Success needs status 200 and non-null data: it toasts and closes the form,
					// while any other reply keeps the form open with the generic toast.
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.submit_success));
						getActivity().finish();
					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String error, String errorInfo) {
				// On error the form stays open with its text intact, so the user can retry;
				// errorInfo is shown when not empty.
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorInfo) ? "Oops! System error. Please try again later." : errorInfo);
				}
			}
		});

	}

}
