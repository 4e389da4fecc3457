/*
 * Hosts the login screen: ShareSDK is initialized before a LoginFragment is added to
 * main_activity_layout, and on destroy the fragment's plat, if set, is asked to remove its
 * account.
 */
package com.brirenia.itennis.activity.login;

import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.login.LoginFragment;

public class LoginActivity extends BaseActivity {

	private LoginFragment loginFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		addFrag();
	}

	/**
	 * 显示登录页
	 */
	private void addFrag() {
		loginFragment = new LoginFragment();
		addFrag(loginFragment,R.id.main_activity_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from this cleanup is caught and dropped, so onDestroy still returns
		// normally if the account removal throws.
		try {
			if(loginFragment.plat!=null){
				loginFragment.plat.removeAccount(true);
			}
		} catch (Exception e) {
			
		}
	};
}
