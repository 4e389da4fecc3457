/*
 * Second registration step: sets the password for the account created by RegisterFragment.
 * initView reads the "id" and "phone" extras from the host activity's intent. On submit, the
 * password length and the policy checkbox are checked, then setPassword sends RegistSetPwdRequest
 * with that id. A 200 reply starts chat-server account creation on a background thread, opens
 * LoginActivity with the returned user name and the password, and finishes this activity.
 */
package com.brirenia.itennis.fragment.register;

import ab.util.AbToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.WebViewDetailaActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.api.request.login.RegistSetPwdRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.RegistSetPwdResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.fragment.BaseFragment;

/**
 * @Description 注册页面 输入密码
 */
public class RegisterInputPwdFragment extends BaseFragment {
    @ViewInject(R.id.id_frag_regisinput_btn)
    private Button id_frag_regisinput_btn;
    @ViewInject(R.id.id_frag_regisinput_pwd)
    private EditText id_frag_regisinput_pwd;
    @ViewInject(R.id.id_frag_regisinput_findpwd)
    private CheckBox checkfindpwd;
    @ViewInject(R.id.id_frag_inputpwd_agree_policy_cb)
    private CheckBox id_frag_inputpwd_agree_policy_cb;
    @ViewInject(R.id.id_frag_inputpwd_policy)
    private TextView id_frag_inputpwd_policy;

    /**
     * Falls back to -1 when the intent has no "id" extra. It is read in initView, before
     * setPassword can run.
     */
    private long id;
    private Dialog mProgressDialog;
    private String phone;

    @Override
    protected View initView(LayoutInflater inflater) {
        id = getActivity().getIntent().getLongExtra("id", -1);
        phone = getActivity().getIntent().getStringExtra("phone");
        View view = inflater.inflate(R.layout.frag_register_inputpwd_layout, null);
        ViewUtils.inject(this, view);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        // Sets the underline paint flag so the policy text is drawn underlined.
        id_frag_inputpwd_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        setActionBarDefault(getResources().getString(R.string.register), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
    }

    @OnClick({R.id.id_frag_regisinput_btn, R.id.id_frag_regisinput_findpwd, R.id.id_frag_inputpwd_policy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_frag_regisinput_findpwd:
                // When the box is checked, the password is shown in plain text. The hidden state
                // needs TYPE_CLASS_TEXT combined with the password variation to mask the
                // characters again.
                if (checkfindpwd.isChecked()) {

                    id_frag_regisinput_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    id_frag_regisinput_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.id_frag_regisinput_btn:
                String pwd = id_frag_regisinput_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_pwd));
                    break;
                } else if (pwd.length() < 6 || pwd.length() > 12) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_newpwd_hint_eror));
                    break;
                } else if (!id_frag_inputpwd_agree_policy_cb.isChecked()) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.choose_agreement));
                    break;
                } else {
                    setPassword(pwd);
                }
                break;
            case R.id.id_frag_inputpwd_policy:
                Intent intent = new Intent(context, WebViewDetailaActivity.class);
                // The page title is built from three string resources joined in order: user
                // agreement, "and", privacy policy.
                intent.putExtra("title", getResources().getString(R.string.user_agree) + getResources().getString(R.string.and) + getResources().getString(R.string.privacy_policy));
                intent.putExtra("target_url", "http://www.app.example/wangqiu/back/about/toAbout?type=3");
                startActivity(intent);

                break;
        }
    }

    private void setPassword(String pwd) {
        mProgressDialog = createLoadingDialog(context, getResources().getString(R.string.sign_up));
        // The dialog cannot be cancelled, so the button cannot be pressed again while the request
        // is pending.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        RegistSetPwdRequest request = new RegistSetPwdRequest(id, pwd);
        request.start(context, new APIResponseHandler<RegistSetPwdResponse>() {
            @Override
            public void handleResponse(RegistSetPwdResponse response) {

                if (getActivity() != null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    // Only status 200 continues; every other status shows the generic error and
                    // leaves the user on this screen.
                    if (response.getStatus() == 200) {

                        User user = new User();
                        user.setId(id);
                        // The user name comes from the server response, not from anything typed on
                        // this screen. The User object is only used to carry it into the intent.
                        user.setUsername(response.getUserName());
                        user.setPassword(id_frag_regisinput_pwd.getText().toString());

                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        intent.putExtra("username",user.getUsername());
                        // The password is read from the field again and passed so LoginActivity
                        // receives the same credentials that were just set.
                        intent.putExtra("pwd",id_frag_regisinput_pwd.getText().toString());
                        // Chat account creation is started here and not waited for. Login starts
                        // right after, whatever the outcome of that call.
                        registerEase(id + "");
                        context.startActivity(intent);
                        getActivity().finish();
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

    protected void registerEase(final String string) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread, using the numeric id as both account name and
                    // password. Neither success nor an EaseMobException is reported back to the
                    // caller.
                    EMChatManager.getInstance().createAccountOnServer(string, string);
                } catch (final EaseMobException e) {
                }
            }
        }.start();
    }
}
