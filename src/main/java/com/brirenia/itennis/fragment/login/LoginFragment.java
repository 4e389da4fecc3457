/*
 * Handles sign-in by phone number and password or through Facebook and WeChat via ShareSDK, and
 * formats the number field into groups of four digits as the user types. Button clicks either
 * build a LoginRequest from the fields or start platform authorization. A successful authorization
 * comes back through onComplete, which builds a second LoginRequest from the platform's stored
 * profile. Both paths end in login, which shows a progress dialog, sends the request, and on
 * status 200 saves the user and opens the main screen. LOGIN_TYPE is set when a platform button is
 * clicked and is read later in ThirdLogin, so it must be set before authorize is called.
 */
package com.brirenia.itennis.fragment.login;

import ab.util.AbIntentUtil;
import ab.util.AbSharedUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.password.ForgetPasswordActivity;
import com.brirenia.itennis.api.request.login.LoginRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.LoginResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;

public class LoginFragment extends BaseFragment implements PlatformActionListener{

	@ViewInject(R.id.id_frag_regis_name)
	private ClearEditText id_frag_regis_name;
	
	@ViewInject(R.id.id_frag_regis_pwd)
	private ClearEditText id_frag_regis_pwd;
	
	@ViewInject(R.id.id_relative_personal)
	private PercentRelativeLayout id_relative_personal;
	
	/**
	 * Flips on every text change; when it is true the next change came from this watcher's own
	 * setText and is not reformatted.
	 */
	private boolean isRun = false;  // 防止setText时重复触发onTextChanged
	/**
	 * Used as a regex by replaceAll, so a single space strips every space from the number.
	 */
	private String addString = " ";
	private Dialog mProgressDialog;
	
	//登录类型   普通登录/facebook/weichat
	private String LOGIN_TYPE;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		
		View view = inflater.inflate(R.layout.activity_login_layout, null);
		ViewUtils.inject(LoginFragment.this, view);
		
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		
		// topbar
		setActionBarRight(getResources().getString(R.string.bt_login), getResources().getString(R.string.froget_passwrod), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, R.color.app_color_main_deep, new View.OnClickListener() {
			public void onClick(View arg0) {
				AbIntentUtil.startA(getActivity(), ForgetPasswordActivity.class);
			}
		});
		
		//自动填写用户名和密码
		String username = getActivity().getIntent().getStringExtra("username");
		// Prefills the fields when the launching intent carries them; empty or missing extras
		// leave the fields unchanged.
		String pwd = getActivity().getIntent().getStringExtra("pwd");
		if(!TextUtils.isEmpty(username)){
			id_frag_regis_name.setText(username);
		}
		if(!TextUtils.isEmpty(pwd)){
			id_frag_regis_pwd.setText(pwd);
		}
		
		id_frag_regis_name.addTextChangedListener(new TextWatcher() {
			@Override  
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		  
		    }  
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        Log.i("tag", "onTextChanged()之前");  
		        // setText below fires onTextChanged again at once; that nested call only resets
		        // isRun, which keeps the watcher from looping on its own output.
		        if (isRun) {  
		            isRun = false;  
		        } else {  
		            isRun = true;  
		            Log.i("tag", "onTextChanged()");  
		            StringBuffer sb = new StringBuffer();  
		            String str = s.toString().trim().replaceAll(addString, "");  
		            // Empty text, any non-digit, or fewer than 4 digits is written back with the
		            // spaces removed and is not grouped.
		            if (TextUtils.isEmpty(str) || !TextUtils.isDigitsOnly(str) || str.length() < 4) {  
		                id_frag_regis_name.setText(str);  
		                id_frag_regis_name.setSelection(str.length());  
		            } else {  
		                int index = 0;  
		                String content4 = "";  
		                String string = str;  
		                // Example: "13812345678" gives "1381 " here, then "2345 " in the loop
		                // (index 4, 8 < 11), and the tail "678", so the field shows "1381 2345
		                // 678"; "12345678" gives "1234 5678", and exactly four digits stay as
		                // "1234".
		                if (4 < string.length()) {  
		                    content4 += string.substring(index, 4) + addString;  
		                    index += 4;  
		                }  
		                while (index + 4 < string.length()) {  
		                    content4 += string.substring(index, index + 4) + addString;  
		                    index += 4;  
		                }  
		                content4 += string.substring(index, string.length());  
		                sb.append(content4);  
		                String string2 = sb.toString();  
		                id_frag_regis_name.setText(string2);  
		                // The caret is moved to the end because setText would otherwise put it at
		                // the start.
		                id_frag_regis_name.setSelection(string2.length());  
		            }  
		        }  
		    }  
		    @Override  
		    public void afterTextChanged(Editable s) {  
		  
		    } 
		});
		
	}
	

	@OnClick({R.id.id_bt_login, R.id.id_bt_facebook, R.id.id_bt_weichat})
	public void onClick(View view){
		
		if(view.getId()==R.id.id_bt_login){
			//登录
			String userName = id_frag_regis_name.getText().toString().replaceAll(addString, "");
			String pwd = id_frag_regis_pwd.getText().toString();
			if(TextUtils.isEmpty(userName)){
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_phone_hint));
				id_frag_regis_name.startAnimation(ClearEditText.shakeAnimation(2));
			}else if(TextUtils.isEmpty(pwd)){
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_pwd_hint));
				id_frag_regis_pwd.startAnimation(ClearEditText.shakeAnimation(2));
			}else{
				// Password login fills the user name and password slots and leaves the three
				// platform profile slots null; the stored "cid" value is read here as well.
				LoginRequest request = new LoginRequest(userName, pwd,null, null,null, AbSharedUtil.getString(context, "cid"),"android","type_app");
				login(request);
			}
			
		}else if(view.getId()==R.id.id_bt_facebook){
			
			//Facebook登录
			try {
				
				// Stored before authorize so that ThirdLogin, which runs later from onComplete,
				// sends the matching login type.
				LOGIN_TYPE = "type_facebook";
				plat = ShareSDK.getPlatform(context, Facebook.NAME);
				plat.setPlatformActionListener(LoginFragment.this);
				
				plat.authorize();
				
			} catch (Exception e) {
				AbToastUtil.showToast(context, getResources().getString(R.string.login_failed));
			}
			
		}else if(view.getId()==R.id.id_bt_weichat){
			
			//微信登录
			try {
				
				LOGIN_TYPE = "type_wechat";
				System.out.println("微信登录----1>");
				plat = ShareSDK.getPlatform(context, Wechat.NAME);
				plat.setPlatformActionListener(LoginFragment.this);
				plat.authorize();
				
			} catch (Exception e) {
				AbToastUtil.showToast(context, getResources().getString(R.string.login_failed));
			}
			
		}
		
	}

	
	/**
	 * Holds the platform of the last click; onComplete works with the platform instance it is
	 * passed, not this field.
	 */
	public Platform plat;
	private void login(LoginRequest request){
		
		
		// Created fresh on each login call; both response handlers dismiss it before they act on
		// the result.
		mProgressDialog = createLoadingDialog(context, getResources().getString(R.string.logining));
		mProgressDialog.show();
		
		
		request.start(context, new APIResponseHandler<LoginResponse>() {
			@Override
			public void handleResponse(LoginResponse response) {
				
				// The response can arrive after the fragment is detached; a null activity skips
				// all UI work.
				if(getActivity()!=null){
					
					if(mProgressDialog!=null&&mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					
					// 200 saves the user and replaces this screen with MainActivity; 202 and 203
					// each show their own message, and any other status shows a general error.
					if(response.getStatus()==200){
						
						User usr = response.getUser();
						// The name field is copied from the user name before saving, so the stored
						// user has both set.
						usr.setName(usr.getUsername());
						
						UserDao.getInstance(context).saveUser(usr);
						AbIntentUtil.startA(getActivity(), MainActivity.class);
												
						getActivity().finish();
						
					}else if(response.getStatus()==202){
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.login_user_noexist));
					}else if(response.getStatus()==203){
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.login_pwd_error));
					}else{
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
				
				
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
				
				if(getActivity()!=null){
					
					if(mProgressDialog!=null&&mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					
					AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
				}
				
			}
		});
	}
	
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}
	
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> arg2) {
		
		if(getActivity()!=null){
			
			// The dialog, the toast and the next request all touch UI, so the work is posted to
			// the activity's UI thread.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// A missing platform or profile store counts as a failed login and gets the
					// general error message.
					if(platform!=null&&platform.getDb()!=null){
						ThirdLogin(platform.getDb());
						
						System.out.println("微信登录----onComplete>");
						System.out.println("username"+platform.getDb().getUserName());
						System.out.println("userid"+platform.getDb().getUserId());
						System.out.println("usergender"+platform.getDb().getUserGender());
						System.out.println("userico"+platform.getDb().getUserIcon());
					}else{
						if(mProgressDialog!=null&&mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
			});
			
		}
	
	}
	

	//第三方登录
	private void ThirdLogin(PlatformDb plat){
		// Platform login leaves the user name and password null and sends the platform's user id,
		// name and icon, together with the type set when the button was clicked.
		LoginRequest request = new LoginRequest(null, null, plat.getUserId(), plat.getUserName(), plat.getUserIcon(), AbSharedUtil.getString(context, "cid"),"android", LOGIN_TYPE);
		login(request);
	}
	
	
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Only logs the error; no dialog is dismissed and no message is shown to the user.
		System.out.println("微信登录异常:"+arg2.getCause());
	}

}
