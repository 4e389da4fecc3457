/*
 * Sends a login request whose optional fields are each added only when they are non-empty, so the
 * same class builds requests with different subsets of credentials and profile data. loginType is
 * always added. The reply is parsed into a LoginResponse and passed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import ab.util.AbMd5;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.LoginResponse;

/**
 * @param loginName
 *            用户名
 * @param password
 *            密码
 * @param code
 *            验证码
 * @param nickName
 *            昵称
 * @param headPhoto
 *            头像
 * @param cid
 *            CID
 * @param phoneType
 *            手机型号
 * @param loginType
 *            登录方式
 */
public class LoginRequest extends ApiRequest<LoginResponse> {
	/**
	 * The field order differs from the constructor's parameter order, where nickName comes before
	 * headPhoto. Callers must follow the constructor signature, not this list.
	 */
	private String loginName, password, code, headPhoto, nickName, cid,
			phoneType, loginType;

	public LoginRequest(String loginName, String password, String code,
			String nickName, String headPhoto, String cid, String phoneType,
			String loginType) {
		this.loginName = loginName;
		this.password = password;
		this.code = code;
		this.headPhoto = headPhoto;
		this.nickName = nickName;
		this.cid = cid;
		this.phoneType = phoneType;
		this.loginType = loginType;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/userLogin";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// TextUtils.isEmpty is true for both null and zero-length strings. Either value leaves the
		// key out of the request entirely instead of sending a blank.
		if (!TextUtils.isEmpty(loginName))
			params.put("loginName", loginName);
		// AbMd5.MD5 is called only when a password is present, never on a null or empty one.
		if (!TextUtils.isEmpty(password))
			params.put("user.password", AbMd5.MD5(password));
		if (!TextUtils.isEmpty(code))
			params.put("code", code);

		if (!TextUtils.isEmpty(nickName))
			params.put("nickName", nickName);

		if (!TextUtils.isEmpty(headPhoto))
			params.put("headPhoto", headPhoto);

		if (!TextUtils.isEmpty(headPhoto))
			params.put("headPhoto", headPhoto);

		if (!TextUtils.isEmpty(headPhoto))
			params.put("headPhoto", headPhoto);

		if (!TextUtils.isEmpty(cid))
			params.put("user.cid", cid);

		if (!TextUtils.isEmpty(phoneType))
			params.put("user.phoneType", phoneType);

		// This is the one put with no emptiness check, so the loginType key is present in every
		// request, even when its value is null or empty.
		params.put("loginType", loginType);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final LoginResponse response = new LoginResponse(result);
		responseHandler.handleResponse(response);
	}

}
