/*
 * Lets the signed-in user change their password. initView inflates and injects the views, and
 * initData sets the action bar and loads the stored User from UserDao. onClick either toggles
 * masking on one of the two password fields or validates both fields and passes them to modifyPwd.
 * modifyPwd sends a ModifyPwdRequest behind a loading dialog; on success the handler closes every
 * activity and opens LoginActivity so the user signs in again. initData must run before a
 * completion click, because modifyPwd reads the id of user.
 */
package com.brirenia.itennis.fragment.password;

import ab.util.AbIntentUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.api.request.login.ModifyPwdRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.ModifyPwdResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * 描述：修改密码
 */
public class ModifyPwdFragment extends BaseFragment {

	/**
	 * Loading dialog that modifyPwd creates anew for each request; both callbacks dismiss it if it
	 * is still showing.
	 */
	private Dialog mProgressDialog;
	
	/**
	 * Stored user loaded in initData; only its id is used, to name the account in the request, and
	 * it is null until initData runs.
	 */
	private User user;
	
	@ViewInject(R.id.id_frag_mofidy_oldpwd)
	private ClearEditText id_frag_mofidy_oldpwd;
	
	@ViewInject(R.id.id_frag_mofidy_newpwd)
	private ClearEditText id_frag_mofidy_newpwd;
	
	@ViewInject(R.id.id_frag_ck_oldpwd)
	private CheckBox     id_frag_ck_oldpwd;
	
	@ViewInject(R.id.id_frag_ck_newpwd)
	private CheckBox id_frag_ck_newpwd;
	
	@ViewInject(R.id.id_frag_pwd_complete)
	private Button     id_frag_pwd_complete;
	
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_modifypwd_layout, null);
		// Injection must come before any use of the @ViewInject fields, which stay null until
		// then.
		ViewUtils.inject(this,view);
		id_frag_mofidy_oldpwd.setVisible(false);
		id_frag_mofidy_newpwd.setVisible(false);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.modify_password), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back action closes the hosting activity; the transition override is called
				// right after finish so the slide-right exit animation replaces the default one.
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);				
				
			}

		}, null, null);
		
		user = UserDao.getInstance(context).getUser();
	}

	@OnClick({R.id.id_frag_pwd_complete,R.id.id_frag_ck_oldpwd,R.id.id_frag_ck_newpwd})
	public void onClick(View view){
		switch(view.getId()){
			case R.id.id_frag_ck_oldpwd:
				// A checked box shows the password as plain text; unchecking restores the text
				// class combined with the masked password variation.
				if(id_frag_ck_oldpwd.isChecked()){
					id_frag_mofidy_oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				}else{
					id_frag_mofidy_oldpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				}
				break;
			case R.id.id_frag_ck_newpwd:
				if(id_frag_ck_newpwd.isChecked()){
					id_frag_mofidy_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				}else{
					id_frag_mofidy_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				}
				break;
			case R.id.id_frag_pwd_complete:
				// Checks run in order: old empty, new empty, new length outside 6 to 12, old equal
				// to new. Each failure shows a toast and returns, so no request is sent.
				if(TextUtils.isEmpty(id_frag_mofidy_oldpwd.getText().toString())){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_oldpwd_hint));
					id_frag_mofidy_oldpwd.startAnimation(ClearEditText.shakeAnimation(2));
					return;
				}
				if(TextUtils.isEmpty(id_frag_mofidy_newpwd.getText().toString())){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_newpwd_hint));
					id_frag_mofidy_newpwd.startAnimation(ClearEditText.shakeAnimation(2));
					return;
				}
				// Length bounds are inclusive: "abc12" (5) is rejected, "abcdef" (6) and a
				// 12-character password pass, and 13 characters are rejected.
				if(id_frag_mofidy_newpwd.getText().toString().length()<6||id_frag_mofidy_newpwd.getText().toString().length()>12){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_newpwd_hint_eror));
					return;
				}
				// The comparison is exact and case-sensitive, so "Abc123" as old and "abc123" as
				// new counts as different.
				if(id_frag_mofidy_oldpwd.getText().toString().equals(id_frag_mofidy_newpwd.getText().toString())){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.modify_pwd_different));
					return;
				}
				
				// Both passwords are sent exactly as typed, with no trimming.
				modifyPwd(user.getId(), id_frag_mofidy_oldpwd.getText().toString(), id_frag_mofidy_newpwd.getText().toString());
		}
		
	}
	
	private void modifyPwd(long id,String oldPwd,String newPwd){
		mProgressDialog = createLoadingDialog(context, getResources().getString(R.string.modify_reset));
		mProgressDialog.show();
		ModifyPwdRequest request = new ModifyPwdRequest(id,oldPwd,newPwd);
		request.start(context, new APIResponseHandler<ModifyPwdResponse>() {

			@Override
			public void handleResponse(ModifyPwdResponse response) {
				// The response can arrive after the fragment has left its activity; returning here
				// avoids using a null activity.
				if(getActivity()==null){
					return;
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Status 200 is the success path. 202 and 203 each have their own message, and any
				// other status gets the generic system error.
				if(response.getStatus()==200){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_pwd_success));
					// All activities are closed first, and LoginActivity is then started, so the
					// user goes back through sign-in with the new password.
					AppManager.getAppManager().finishAllActivity();
					AbIntentUtil.startA(getActivity(), LoginActivity.class);
				}else if(response.getStatus()==202){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_pwd_input_eror));
				}else if(response.getStatus()==203){
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_pwd_not_exit));
				}
				else{
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.system_eror));
				}
				
			}					

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()==null){
					return;
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Transport or request errors show the same generic message as an unknown status,
				// and the form stays open for another try.
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.system_eror));
			
			}
		});
		
	}

}
