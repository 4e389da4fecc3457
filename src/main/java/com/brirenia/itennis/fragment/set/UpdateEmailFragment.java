/*
 * Lets the user submit a new e-mail address for the stored account, prefilled from the host
 * activity's "email" intent extra. A confirm click applies the code rule and then calls
 * ModifyEmailPost, which sends the user id, the trimmed lowercase address and the code. On status
 * 200 with data, the address is written into the cached user and saved through UserDao. The
 * ModifyEmailActivity tracked by AppManager and the host activity are then both finished. Status
 * 202 with data shows the address-exists message and keeps the screen open.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.ModifyEmailActivity;
import com.brirenia.itennis.api.request.mine.ModifyEmailRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * @description: 更新邮箱
 */
public class UpdateEmailFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_findpwd_newpwd)
    private ClearEditText id_frag_findpwd_newpwd;
    @ViewInject(R.id.id_frag_findpwd_code)
    private ClearEditText id_frag_findpwd_code;
    @ViewInject(R.id.id_frag_findpwdvisible)
    private CheckBox pwdvisible;
    private User currUser;
    private String email;

    @Override
    protected View initView(LayoutInflater inflater) {
        // The current address from the launching intent; if the extra is absent this is null and
        // the field starts empty.
        email = getActivity().getIntent().getStringExtra("email");
        View view = inflater.inflate(R.layout.frag_update_email_layout, null);
        ViewUtils.inject(this, view);
        id_frag_findpwd_code.setVisible(false);
        id_frag_findpwd_newpwd.setVisible(false);
        id_frag_findpwd_newpwd.setText(email);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        // The action-bar back handler finishes the host activity and plays a
        // slide-out-to-the-right exit animation instead of the default transition.
        setActionBarDefault(getResources().getString(R.string.modify_email_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
    }

    @OnClick({R.id.id_frag_sure_btn, R.id.id_frag_cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_frag_sure_btn: // 确认提交
                // Neither value is trimmed for these checks; the address is trimmed and lowercased
                // only when the request is built.
                String code = id_frag_findpwd_code.getText().toString();
                String pwd = id_frag_findpwd_newpwd.getText().toString();
                // A verification code is demanded only when the input passes the e-mail check.
                // Any other input is submitted even with an empty code.
                if (TextUtils.isEmpty(code) && AbStrUtil.isEmail(pwd)) {
                    AbToastUtil.showCustomerToast(context,
                            getResources().getString(R.string.input_code));
                    id_frag_findpwd_code.startAnimation(ClearEditText.shakeAnimation(2));
                    return;
                }
                ModifyEmailPost(id_frag_findpwd_newpwd.getText().toString(), code);
                break;
        }
    }

    public void ModifyEmailPost(final String eamil, String code) {
        // The user is kept in a field so the success callback updates and saves the same object
        // whose id was sent.
        currUser = UserDao.getInstance(context).getUser();
        final ModifyEmailRequest request = new ModifyEmailRequest(currUser.getId(), eamil.trim().toLowerCase(), code);
        request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {

            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        // The cached record changes only after the server has accepted the new
                        // address, so a failed request leaves the stored user untouched.
                        currUser.setEmail(eamil);
                        UserDao.getInstance(context).saveUser(currUser);
                        // Any exception from closing the tracked ModifyEmailActivity is swallowed,
                        // and the finally block still finishes the host activity.
                        try {
                            AppManager.getAppManager().finishActivity(ModifyEmailActivity.class);
                        } catch (Exception e) {
                        } finally {
                            getActivity().finish();
                        }
                    } else if (response.getStatus() == 202 && response.getData() != null) {
                        // The form and its input stay in place after this toast, so the user can
                        // enter another address.
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.eamil_exist));
                        return;
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    // Clears the loading state before the toast, so the form is usable again after
                    // a network or server error.
                    setContentShown(true);
                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
                }
            }

        });
    }
}
