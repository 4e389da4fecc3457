/*
 * Lets the user pick who may see a post from three choices and returns the choice to the calling
 * activity. The starting choice comes from the intent extra whoKanSee (1 to 3), which initData
 * maps to type and to the checked radio button. Picking all or friend, or leaving through the
 * action bar, finishes with result code 999 and the type in extra "type". Picking the third choice
 * instead opens SelectedFriendActivity for request code 8888 without finishing.
 */
package com.brirenia.itennis.fragment.dynamic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.dynamic.SelectedFriendActivity;
import com.brirenia.itennis.fragment.BaseFragment;

public class DynamicWhoSeeFragment extends BaseFragment implements View.OnClickListener{
	@ViewInject(R.id.id_whonosee)private TextView tv_names;
	@ViewInject(R.id.who_see_all)private RadioButton who_see_all;
	@ViewInject(R.id.who_see_friend)private RadioButton who_see_friend;
	@ViewInject(R.id.who_see_no)private RadioButton who_see_no;
	/** 设置不给谁看的类型 全部可见:all; 好友可见：friend; 黑名单可见：black */
	public String type = ALL;
	/** 全部可见 */
	public static final String ALL = "all";
	/** 好友可见 */
	public static final String FRIEND = "friend";
	/** 黑名单可见 */
	public static final String BLACK = "black";
	
	/**
	 * A value outside 1 to 3 leaves type at ALL and calls setViews with an index such as -1 or 4,
	 * which matches no button, so none is checked.
	 */
	private int whoKanSee=1;//1:全部可见;2:好友可见;3:黑名单可见
	
	@Override
	protected View initView(LayoutInflater inflater) {
		whoKanSee = getActivity().getIntent().getIntExtra("whoKanSee", 1);
		View view = inflater.inflate(R.layout.frag_who_see_layout,null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	/**
	 * Built in initData after injection; index 0 is all, 1 friend and 2 no, matching whoKanSee
	 * minus one.
	 */
	private RadioButton[] rbs;
	@Override
	protected void initData() {
		rbs = new RadioButton[]{who_see_all, who_see_friend, who_see_no};
		
		setActionBarDefault(getResources().getString(R.string.who_see_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", type);
				// Leaving through the back action also returns the current type, so the caller
				// receives the starting choice even when nothing was tapped.
				getActivity().setResult(999, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);	
			}
		}, null, null);
		
		if (whoKanSee == 2) {
			type = FRIEND;
		} else if (whoKanSee == 3) {
			type = BLACK;
		}
		setViews(whoKanSee-1);
	}

	 @OnClick({ R.id.who_see_all, R.id.who_see_friend, R.id.who_see_no })
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.who_see_all:
			setViews(0);
			this.type = ALL;
			intent.putExtra("type", type);
			getActivity().setResult(999, intent);
			getActivity().finish();
			break;
		case R.id.who_see_friend:
			 this.type = FRIEND;
			intent.putExtra("type", type);
			getActivity().setResult(999, intent);
			getActivity().finish();
			setViews(1);
			break;
		case R.id.who_see_no:
			this.type = BLACK;
			setViews(2);
			Intent intent1 = new Intent(context, SelectedFriendActivity.class);
			startActivityForResult(intent1, 8888);
			break;
		default:
			break;
		}
	}
	/**
	 * Checks only index i and unchecks the rest, so the three buttons act as one group; does
	 * nothing before initData fills rbs.
	 */
	private void setViews(int i) {
		if(null == rbs || rbs.length <= 0)
			return;
		
		for(int j = 0; j < rbs.length; j++) {
			if(j == i) {
				rbs[j].setChecked(true);;
			} else {
				rbs[j].setChecked(false);;
			}
		}
		
	}

}
