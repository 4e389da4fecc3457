package com.brirenia.itennis.fragment;

import ab.util.AbIntentUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.msg.CommentMsgActivity;
import com.brirenia.itennis.activity.msg.EventMsgActivity;
import com.brirenia.itennis.activity.msg.PersonalMsgActivity;
import com.brirenia.itennis.activity.msg.SystemMsgActivity;
import com.brirenia.itennis.bean.MsgEventBean2;
import com.brirenia.itennis.bean.TotalCountSum;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import de.greenrobot.event.EventBus;

/**
 * 消息界面的Fragment
 * 
 * 
 */
public class NewsFragment extends BaseFragment {
	
	private static final String TAG = null;

	@ViewInject(R.id.id_frag_news_private)
	private Button bt_private ;
	@ViewInject(R.id.id_frag_news_comment)
	private Button bt_comment ;
	@ViewInject(R.id.id_frag_news_event_num)
	public Button btn_eventnum ;
	@ViewInject(R.id.id_frag_news_system_num)
	public Button btn_systemnum ;
	
	@ViewInject(R.id.id_relative_personal)
	private PercentRelativeLayout id_relative_personal;
	@ViewInject(R.id.id_relative_event)
	private PercentRelativeLayout id_relative_event;
	@ViewInject(R.id.id_relative_system)
	private PercentRelativeLayout id_relative_system;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_news_layout, null);
        ViewUtils.inject(this, view);
        return view;
	}

	@Override
	protected void initData() {
		setContentShown(true);
	}
	
	@OnClick({
		R.id.id_relative_personal,
		R.id.id_relative_event,
		R.id.id_relative_system,
		R.id.id_relative_comment
		
	})
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.id_relative_personal){
			AbIntentUtil.startA(getActivity(), PersonalMsgActivity.class);
		}else if(arg0.getId() == R.id.id_relative_event){
			AbIntentUtil.startA(getActivity(), EventMsgActivity.class);
		}else if(arg0.getId() == R.id.id_relative_system){
			AbIntentUtil.startA(getActivity(), SystemMsgActivity.class);
		}else if(arg0.getId() == R.id.id_relative_comment){
			AbIntentUtil.startA(getActivity(), CommentMsgActivity.class);
			MsgEventBean2 eventBean2 = new MsgEventBean2();
			eventBean2.setMsgType("4");
			EventBus.getDefault().post(eventBean2);
		}
	}

	public void refrushCount(TotalCountSum totalCountSum) {
		if(totalCountSum == null)
			return;
		setNumber(totalCountSum.getPrivateCount(),bt_private);
		setNumber(totalCountSum.getCommentCount(),bt_comment);
		setNumber((int)totalCountSum.getActivityCount(),btn_eventnum);
		setNumber((int)totalCountSum.getSystemCount(),btn_systemnum);
	}

	private void setNumber(int number, Button bt) {
		if(number == 0){
			bt.setVisibility(View.GONE);
		}else{
			bt.setVisibility(View.VISIBLE);
			if(number < 10)
				bt.setText(""+ number);
			else
				bt.setText("···");
		}
	}


}
