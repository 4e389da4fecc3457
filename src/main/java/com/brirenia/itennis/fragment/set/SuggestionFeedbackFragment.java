/*
 * Collects a feedback message, a phone number and an e-mail address, then posts them with the
 * stored user's id as a feedback request. A save click runs the checks in order and stops at the
 * first failure with a toast. The request therefore starts only when all three trimmed fields are
 * non-empty and the phone and e-mail pass the format checks. On success the response handler
 * closes the host activity; otherwise the form stays filled in so the user can retry.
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
import com.brirenia.itennis.api.request.mine.AddfeedBackRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

/**
 * @description: 意见反馈
 */
public class SuggestionFeedbackFragment extends BaseFragment {
	@ViewInject(R.id.id_feed_back_inputcontent)
	private EditText tv_content;
	@ViewInject(R.id.id_feed_back_phone)
	private EditText tv_phone;
	@ViewInject(R.id.id_feed_back_email)
	private EditText tv_email;
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView id_frag_setuserno_save;
	@Override
	protected View initView(LayoutInflater inflater) {
    	// The view is inflated without a parent, and the annotated fields stay unbound until
    	// inject runs against it, so the text calls after it depend on this order.
    	View view = inflater.inflate(R.layout.frag_suggestionfeedback_layout, null);
    	ViewUtils.inject(this, view);
    	setContentShown(true);
     	// The header's title and save views get this screen's feedback title and done label.
     	id_frag_setuserno_title.setText(getResources().getString(R.string.about_tenez_suggestion_feedback));
     	id_frag_setuserno_save.setText(getResources().getString(R.string.feed_back_done));
    	return view;
	}

	@Override
	protected void initData() {
		
	}
	  
	@OnClick({R.id.id_frag_setuserno_back,R.id.id_frag_setuserno_save})
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			// All three emptiness checks come before any format check, so an empty phone shows the
			// missing-phone message rather than the invalid-number one.
			if (TextUtils.isEmpty(tv_content.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_relevant_advice));
				return;
			}
			if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_phone));
				return;
			}
			if (TextUtils.isEmpty(tv_email.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_email));
				return;
			}
			if (!AbStrUtil.isMobileNo(tv_phone.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_phone_msg));
				return;
			}
			if (!AbStrUtil.isEmail(tv_email.getText().toString().trim())) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_eamil_msg));
				return;
			}
			// Requires a stored logged-in user; its id is sent as the partner id of the feedback
			// request.
			long userPid = UserDao.getInstance(context).getUser().getId();
			String content = tv_content.getText().toString().trim();
			String phone = tv_phone.getText().toString().trim();
			String email = tv_email.getText().toString().trim();
			dopostAddFeedBack(userPid,content,phone,email);
			break;
		default:
			break;
		}
	}
	public void dopostAddFeedBack(long partenerId,String content,String phone,String email) {
		AddfeedBackRequest request = new AddfeedBackRequest(partenerId, content, phone, email);
    	request.start(context, new APIResponseHandler<BusinessCooperationResponse>(){

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				// The callback can arrive after the fragment is detached, when getActivity() is
				// null; the check keeps the toast and finish calls from running then.
				if(getActivity()!=null){
					setContentShown(true);
					// Success needs both status 200 and a non-null data payload; a 200 without
					// data falls through to the generic error toast.
					if(response.getStatus()==200&&response.getData()!=null){
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.submit_success));
						getActivity().finish();
					}else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}
    		
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){
					setContentShown(true);
					// A server message is shown when present; a null or empty one falls back to
					// the fixed text.
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
				}
			}
    		
    	});
	}

}
