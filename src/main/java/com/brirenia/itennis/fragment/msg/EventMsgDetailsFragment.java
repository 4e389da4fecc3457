/*
 * Shows the text of one event message, handed in through the constructor, in a single TextView
 * under an action bar whose back button closes the activity with a slide-out animation.
 */
package com.brirenia.itennis.fragment.msg;

import ab.util.AbStrUtil;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class EventMsgDetailsFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_msgdetails_content)
    private TextView tvcontent;

    private String msg_content;

    /**
     * Keeps the content in a field only.
     */
    @SuppressLint("ValidFragment")
    public EventMsgDetailsFragment(String msg_content) {
        this.msg_content = msg_content;
    }

    /** The system recreates the fragment through this constructor, after a rotation for one. */
    public EventMsgDetailsFragment() {
    }

    @Override
    protected View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.frag_event_notification_layout, null);
        ViewUtils.inject(this, view);
        // No request is made here, so the content is revealed as soon as the view exists.
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.personal_event), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
                    }
                }, null, null);
        // msg_content stays null when the no-argument constructor is used, and it goes through
        // AbStrUtil.parseEmpty before display.
        tvcontent.setText(AbStrUtil.parseEmpty(msg_content));
    }

}
