/*
 * Shows the title, time and body of one system notice, which the three-argument constructor stores
 * in fields until initData writes them into the text views that initView injects. initView must
 * have run first, or the text views are still null. The back button in the action bar closes the
 * host activity with a slide-out-to-the-right animation.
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

/**
 * 
*******************************************
* @Title: SystemMsgDetailsFragment.java
* @Description: 系统通知详情
*******************************************
 */
@SuppressLint("ValidFragment")
public class SystemMsgDetailsFragment extends BaseFragment {

	/** 消息标题 **/
	@ViewInject(R.id.id_frag_system_msg_title)
	private TextView tv_title;
	
	/** 消息内容 **/
	@ViewInject(R.id.id_frag_system_msg_content)
	private TextView tv_content;
	
	/** 消息时间 **/
	@ViewInject(R.id.id_frag_system_msg_time)
	private TextView tv_time;
	
	/**
	 * Set only by the three-argument constructor, so they stay null when the no-argument
	 * constructor is used; initData passes each one through AbStrUtil.parseEmpty before showing
	 * it.
	 */
	private String msg_title;
	private String msg_time;
	private String msg_content;
	
	@SuppressLint("ValidFragment")
	public SystemMsgDetailsFragment(String msg_title, String msg_time,
			String msg_content) {
		super();
		this.msg_title = msg_title;
		this.msg_time = msg_time;
		this.msg_content = msg_content;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public SystemMsgDetailsFragment() {
	}
	
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_system_msg_details_layout, null);
		ViewUtils.inject(this, view);
		// The data is already in the fields, so nothing needs to load and the content is shown at
		// once.
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {

		setActionBarDefault(getResources().getString(R.string.system_msg), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
			
		// The time string goes into the view as given, with no date parsing.
		tv_title.setText(AbStrUtil.parseEmpty(msg_title));
		tv_time.setText(AbStrUtil.parseEmpty(msg_time));
		tv_content.setText(AbStrUtil.parseEmpty(msg_content));
	}

}
