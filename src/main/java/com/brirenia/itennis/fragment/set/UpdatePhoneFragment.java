/*
 * Submits a new phone number with a verification code for the stored account, starting with the
 * "mobile" intent extra in the number field. A confirm click requires a code only when the input
 * passes the mobile-number check, then calls ModifyPhonePost with the untrimmed number. On status
 * 200 with data it saves the number into the cached user through UserDao. It then finishes both
 * the tracked ModifyPhoneActivity and the host activity. Status 202 with data, status 205 and any
 * other status each show their own toast and keep the screen open.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.ModifyPhoneActivity;
import com.brirenia.itennis.api.request.mine.ModifyPhoneRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * @description: 更新手机
 */
public class UpdatePhoneFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_findpwd_newpwd)
    private ClearEditText id_frag_findpwd_newpwd;
    @ViewInject(R.id.id_frag_findpwd_code)
    private ClearEditText id_frag_findpwd_code;
    @ViewInject(R.id.id_frag_findpwdvisible)
    private CheckBox pwdvisible;
    private String userName;
    private User currUser;
    private Dialog mProgressDialog;

    @Override
    protected View initView(LayoutInflater inflater) {
        userName = getActivity().getIntent().getStringExtra("mobile");
        View view = inflater.inflate(R.layout.frag_update_phone_layout, null);
        ViewUtils.inject(this, view);
        id_frag_findpwd_code.setVisible(false);
        id_frag_findpwd_newpwd.setVisible(false);
        // The field shows the "mobile" extra; if the extra is absent it is null and the field
        // starts empty.
        id_frag_findpwd_newpwd.setText(userName);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.modify_phone_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // The back handler finishes the host activity with a slide-out-to-the-right exit
                // animation.
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
        // Replaces the "mobile" value read in initView; the field already holds that value, and
        // this class reads userName nowhere else.
        userName = getActivity().getIntent().getStringExtra("username");
    }

    @OnClick({R.id.id_frag_sure_btn, R.id.id_frag_cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_frag_sure_btn: // 确认提交
                String code = id_frag_findpwd_code.getText().toString();
                String pwd = id_frag_findpwd_newpwd.getText().toString();
                // A code is demanded only for input that passes the mobile-number check; for
                // example, an empty code with text that fails the check is still sent to the
                // server.
                if (TextUtils.isEmpty(code) && AbStrUtil.isMobileNo(pwd)) {
                    AbToastUtil.showCustomerToast(context,
                            getResources().getString(R.string.input_code));
                    id_frag_findpwd_code.startAnimation(ClearEditText.shakeAnimation(2));
                    return;
                }
                ModifyPhonePost(id_frag_findpwd_newpwd.getText().toString(), code);
                break;
        }
    }

    public void ModifyPhonePost(final String phone, String code) {
        currUser = UserDao.getInstance(context).getUser();
        // The number is sent exactly as typed, without trimming, and the same string is stored in
        // the cached user on success.
        ModifyPhoneRequest request = new ModifyPhoneRequest(currUser.getId(), phone, code);
        request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {

            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (getActivity() != null) {
                    // The loading state is cleared before the status is inspected, so every branch
                    // below leaves the content visible.
                    setContentShown(true);
                    if (response.getStatus() == 200 && response.getData() != null) {
                        currUser.setPhone(phone);
                        UserDao.getInstance(context).saveUser(currUser);
                        // Closes the tracked ModifyPhoneActivity, then the host activity, so
                        // neither screen remains after a successful change.
                        AppManager.getAppManager().finishActivity(ModifyPhoneActivity.class);
                        getActivity().finish();
                    } else if (response.getStatus() == 202 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.phone_exist));
                        return;
                    } else if (response.getStatus() == 205){
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_code_wrong));
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    // A server message is shown when present; a null or empty one falls back to
                    // the fixed text.
                    setContentShown(true);
                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
                }
            }

        });
    }
}
