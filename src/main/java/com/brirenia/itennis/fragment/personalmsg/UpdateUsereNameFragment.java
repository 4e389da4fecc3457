/*
 * Lets the user change their display name. initData loads the stored user and shows its name in
 * the edit box. mClick checks the entry and calls ModifyNamePost, which sends ModifyNameRequest
 * with the user's id. On success it saves the new name into the locally stored user and closes the
 * host activity.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyNameRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * @Description 修改昵称
 */
public class UpdateUsereNameFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_updatename_title)
    private TextView update_title;

    @ViewInject(R.id.id_frag_modify_username)
    private ClearEditText update_name;

    /**
     * Set in initData. ModifyNamePost reads its id for the request and the success handler writes
     * the new name into it, so initData must have run before a save.
     */
    private User currUser;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_updateusername_layout, null);
        // Injection has to happen before update_title is used on the next lines, because the
        // annotated fields stay unset until then.
        ViewUtils.inject(this, view);
        setContentShown(true);
        update_title.setText(getResources().getString(R.string.update_username_title));
        return view;
    }

    @Override
    protected void initData() {
        currUser = UserDao.getInstance(context).getUser();
        // The field starts with the current name, so the user edits the existing value rather than
        // typing from empty.
        update_name.setText(currUser.getName());
    }

    @OnClick({R.id.id_frag_updatename_back, R.id.id_frag_updatename_save})
    public void mClick(View v) {
        switch (v.getId()) {
            case R.id.id_frag_updatename_back:
                getActivity().finish();
                break;
            case R.id.id_frag_updatename_save:
                if (TextUtils.isEmpty(update_name.getText().toString())) {
                    ModifyNamePost(update_name.getText().toString());
                } else {
                    String updateName = update_name.getText().toString();
                    // Accepted lengths are 2 to 12 characters inclusive: "Al" is sent, while "A"
                    // or a 13-character name only shows the hint toast.
                    if (updateName.length() < 2 || updateName.length() > 12) {
                        AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_username_msg));
                    } else {
                        ModifyNamePost(update_name.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    public void ModifyNamePost(String name) {
        ModifyNameRequest request = new ModifyNameRequest(currUser.getId(), name);
        request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {
            @Override
            public void handleResponse(ModifyNameResponse response) {
                // The response can arrive after the fragment has left its activity, and in that
                // case getActivity() is null, so nothing is touched.
                if (getActivity() != null) {
                    setContentShown(true);
                    // Success needs both status 200 and a non-null data payload; any other
                    // combination falls through to the generic toast.
                    if ((response.getStatus() == 200) && response.getData() != null) {
                        // The name is read again from the field when the response arrives, not
                        // taken from the name argument that was sent.
                        currUser.setName(update_name.getText().toString());
                        UserDao.getInstance(context).saveUser(currUser);
                        getActivity().finish();
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    setContentShown(true);
                    // The server's message is shown when present; otherwise the fixed fallback
                    // text is used.
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
                }
            }
        });
    }
}
