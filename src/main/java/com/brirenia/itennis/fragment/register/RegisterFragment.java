/*
 * First registration step: the user enters a phone number or email and a user id. While a
 * digits-only entry is typed, it is regrouped into blocks of four separated by addString. On Next,
 * the display spaces are stripped, both fields are checked, and regist sends RegistRequest. A 200
 * reply opens RegisterInputPwdActivity with the returned id and the space-free phone, and this
 * activity is finished. sendCode issues a verification-code request and picks its toast by whether
 * the target contains "@".
 */
package com.brirenia.itennis.fragment.register;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.register.RegisterInputPwdActivity;
import com.brirenia.itennis.api.request.login.RegistRequest;
import com.brirenia.itennis.api.request.login.SendCodeRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.RegistResponse;
import com.brirenia.itennis.api.response.login.SendCodeResponse;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.TimeCount;

/**
 *
 * @Description 注册页面 输入手机号或者邮箱
 */
public class RegisterFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_regis_name)
    private EditText id_frag_regis_name;
    @ViewInject(R.id.id_frag_regis_mail)
    private EditText id_frag_regis_mail;
    @ViewInject(R.id.id_frag_next_btn)
    private Button id_frag_next_btn;

    /**
     * Declared, but never assigned or read in the code shown.
     */
    private TimeCount timeCount;
    private Dialog mProgressDialog;
    /**
     * Static cache used by newInstance: after the first call, every call returns this same
     * fragment object.
     */
    private static RegisterFragment instance = null;
    /**
     * Guards against re-entry. setText inside onTextChanged fires onTextChanged again, and this
     * flag is set before setText so the nested call only resets it to false instead of
     * reformatting forever.
     */
    private boolean isRun = false;//避免递归调用
    /**
     * One-space separator. It is inserted for display by the watcher and removed again by onClick
     * before validation.
     */
    private String addString = " ";

    public static RegisterFragment newInstance() {
        if (instance == null) {
            instance = new RegisterFragment();
        }
        return instance;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_register_layout, null);
        ViewUtils.inject(this, view);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.register), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);

        //监听手机号改变添加空格
        id_frag_regis_mail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("tag", "onTextChanged()之前");
                if (isRun) {
                    isRun = false;
                } else {
                    isRun = true;
                    Log.i("tag", "onTextChanged()");
                    //过滤空格得到字符串
                    String telString = s.toString().trim().replaceAll(addString, "");

                    if (TextUtils.isEmpty(telString) || !TextUtils.isDigitsOnly(telString) || telString.length() < 4) {
                        id_frag_regis_mail.setText(telString);
                        //定位光标到末尾
                        id_frag_regis_mail.setSelection(telString.length());

                    } else {
                        //最终的字符串
                        String finalString = "";
                        int index = 0;
                        // The first block is split off only when there are more than four digits,
                        // so exactly "1234" stays "1234" with no trailing space.
                        if (4 < telString.length()) {
                            finalString += telString.substring(index, 4) + addString;
                            index = index + 4;
                        }
                        //遍历循环添加空格
                        while (index + 4 < telString.length()) {
                            finalString += telString.substring(index, index + 4) + addString;
                            index += 4;
                        }
                        finalString += telString.substring(index, telString.length());

                        //把输出的字符串加到输入输液框并定位光标
                        id_frag_regis_mail.setText(finalString);
                        // setText moves the cursor, so it is placed at the end again to let typing
                        // continue after the last digit.
                        id_frag_regis_mail.setSelection(finalString.length());
                    }
                }
            }



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.id_frag_next_btn)
    public void onClick(View arg0) {

        //过滤掉空格得到纯粹字符串
        String phone = id_frag_regis_mail.getText().toString().replaceAll(addString, "");
        String userId = id_frag_regis_name.getText().toString();

        switch (arg0.getId()) {
            case R.id.id_frag_next_btn:
                if (TextUtils.isEmpty(phone)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_userName_hint));
                    break;
                } else if (!TextUtils.isDigitsOnly(phone) && !AbStrUtil.isEmail(phone)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_pwd_rightemail));
                    break;
                }
                else if (TextUtils.isEmpty(userId)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_userno));
                    break;

                } else if (!AbStrUtil.isUerrId(userId)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_userno_msg));
                    break;
                } else {
                    regist(phone, userId);
                }
                break;
            default:
                break;
        }
    }

    private void regist(final String phone, String userId) {
        // The dialog cannot be cancelled, which prevents another tap on Next until a response or
        // error dismisses it.
        mProgressDialog = createLoadingDialog(context, getResources().getString(R.string.sign_up));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        RegistRequest request = new RegistRequest(phone, userId);
        request.start(context, new APIResponseHandler<RegistResponse>() {
            @Override
            public void handleResponse(RegistResponse response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (getActivity() != null) {

                    // Status 200 moves to the password step, 202 and 206 show the
                    // already-registered messages for contact and user name, and any other status
                    // shows the generic error.
                    if (response.getStatus() == 200) {
                        Intent intent = new Intent(context, RegisterInputPwdActivity.class);
                        // The password step reads this server-assigned id with getLongExtra("id")
                        // and sends it with the chosen password.
                        intent.putExtra("id", response.getId());
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        getActivity().finish();

                    } else if (response.getStatus() == 202) {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.emailorphone_alerady));
                    } else if (response.getStatus() == 206) {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.username_already));
                    } else {
                        AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override

            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * Sends a verification code to the given phone or email. Status 200 shows the email or phone
     * confirmation depending on whether the target contains "@", and 203 shows the not-opened
     * message.
     */
    private void sendCode(final String phone) {
        SendCodeRequest request = new SendCodeRequest(phone);
        request.start(context, new APIResponseHandler<SendCodeResponse>() {
            @Override
            public void handleResponse(SendCodeResponse response) {
                if (getActivity() != null) {

                    if (response.getStatus() == 200) {
                        if (phone.contains("@"))
                            AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_code_send_email));
                        else
                            AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_code_send_phone));

                    } else if (response.getStatus() == 203) {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.email_not_opend));
                    } else {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_send_code_failed));
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(context,getResources().getString(R.string.find_send_code_failed));
                }
            }
        });
    }
}
