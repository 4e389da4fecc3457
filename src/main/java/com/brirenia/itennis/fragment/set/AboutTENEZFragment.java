/*
 * Builds the settings "about" screen. initView inflates the layout and lets ViewUtils bind mClick
 * to six rows, and initData sets an action bar whose back button closes the host activity. mClick
 * routes each row by view id to a feedback screen, to one of three web pages opened through
 * goHtml, to a version dialog, or to a restart of the update service.
 */
package com.brirenia.itennis.fragment.set;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbAppUtil;
import ab.util.AbIntentUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.WebViewDetailaActivity;
import com.brirenia.itennis.activity.set.SuggestionFeedbackActivity;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.service.UpdateService;

public class AboutTENEZFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater) {
        // Passing null as the parent inflates the layout without attaching it, so the root's
        // layout parameters are not resolved against a container here.
        View view = inflater.inflate(R.layout.frag_about_tenez_layout, null);
        // Injection must run on the inflated view before it is returned, since it is what connects
        // mClick to the ids listed in its OnClick annotation.
        ViewUtils.inject(this, view);
        // Content is shown at once because this screen waits on no network call.
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.set_about), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // Passing 0 as the enter animation leaves the revealed screen still while this one
                // slides out to the right.
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
    }

    /**
     * Only ids in this list reach mClick, so a new case in the switch also needs its id added
     * here.
     */
    @OnClick({R.id.id_frag_abouttenez_suggest_item, R.id.id_frag_abouttenez_user_agreement, R.id.id_frag_abouttenez_privacy_policy,
            R.id.id_frag_abouttenez_current_version, R.id.id_frag_abouttenez_copyright_information, R.id.id_frag_abouttenez_latest_version})
    public void mClick(View v) {
        switch (v.getId()) {
        case R.id.id_frag_abouttenez_suggest_item:// 意见反馈
            AbIntentUtil.startA(getActivity(), SuggestionFeedbackActivity.class);
            break;
        case R.id.id_frag_abouttenez_user_agreement:// 用户协议
            goHtml(getResources().getString(R.string.user_agree), "http://www.sportsclub.example/wangqiu/back/about/toAbout?type=0");
            break;
        case R.id.id_frag_abouttenez_privacy_policy:// 隐私政策
            goHtml(getResources().getString(R.string.privacy_policy), "http://www.sportsclub.example/wangqiu/back/about/toAbout?type=1");
            break;
        case R.id.id_frag_abouttenez_current_version:// 当前版本
            // The message is the version label followed by the installed versionName; both buttons
            // only dismiss the dialog, so it informs and changes nothing.
            showBaseDialog(getResources().getString(R.string.current_version) + AbAppUtil.getPackageInfo(context).versionName,
                    getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
            break;
        case R.id.id_frag_abouttenez_copyright_information:// 版权信息
            goHtml(getResources().getString(R.string.copyright_policy), "http://www.sportsclub.example/wangqiu/back/about/toAbout?type=2");
            break;
        case R.id.id_frag_abouttenez_latest_version:
            // 更新版本
            Intent updateIntent = new Intent(context, UpdateService.class);
            // A running instance is stopped first, so startService below begins a fresh run
            // instead of handing a second command to the live one; the name string must match
            // UpdateService's full class name, or the stop is skipped.
            if (AbAppUtil.isServiceRunning(context, "com.brirenia.itennis.service.UpdateService")) {
                context.stopService(updateIntent);
            }
            context.startService(updateIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Passes the title and address under the extras keys "title" and "target_url", which must
     * match what WebViewDetailaActivity reads.
     */
    private void goHtml(String title, String urlStr) {
        Intent intent = new Intent(context, WebViewDetailaActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("target_url", urlStr);
        startActivity(intent);
    }
}
