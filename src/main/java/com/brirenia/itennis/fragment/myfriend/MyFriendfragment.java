/*
 * Hosts three list fragments in one frame, switched by three CheckedTextView tabs, and has
 * title-bar buttons that close the screen or open the search and add activities. The friend-list
 * fragment is added when the view is built. The other two are created and added on their first tab
 * click and are only shown after that. Each tab click hides all existing fragments and then adds
 * or shows the chosen one in the same transaction, while the tab at the matching index of cts is
 * checked.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbIntentUtil;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.myfriend.AddFriendActivity;
import com.brirenia.itennis.activity.myfriend.SearchFriendActivity;
import com.brirenia.itennis.fragment.BaseFragment;

public class MyFriendfragment extends BaseFragment{

	/**
	 * Tabs in index order: 0 friend, 1 fousme, 2 fousother, matching the setViews arguments in
	 * mClick; the array is filled in initData from the injected views.
	 */
	private CheckedTextView[] cts;
	@ViewInject(R.id.id_frag_myfriend_friend)
	private CheckedTextView id_frag_myfriend_friend;
	@ViewInject(R.id.id_frag_myfriend_fousme)
	private CheckedTextView id_frag_myfriend_fousme;
	@ViewInject(R.id.id_frag_myfriend_fousother)
	private CheckedTextView id_frag_myfriend_fousother;
	@ViewInject(R.id.myfriend_title)
	private TextView myfriend_title;
	private MyFriend_FriendFragment myFriend_FriendFragment;
	private MyFriend_meFousFragment myFriend_meFousFragment;
	private MyFriend_FousmeFragment myFriend_FousmeFragment;
	private FragmentManager manager;
	@Override
	protected View initView(LayoutInflater inflater) {
		
		// Fragments go into the activity's support FragmentManager, targeting a frame id from this
		// fragment's layout, so that frame must be in the activity's view hierarchy when a
		// transaction executes.
		manager = getActivity().getSupportFragmentManager();
		View view = inflater.inflate(R.layout.frag_myfriend_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// Only the friend list is created here, and no tab is checked yet; the null check stops a
		// repeated initView from adding a second copy.
		if (myFriend_FriendFragment==null) {
			myFriend_FriendFragment = new MyFriend_FriendFragment();
			manager.beginTransaction().add(R.id.id_frag_myfriend_farme_layout, myFriend_FriendFragment).commit();
		}
		myfriend_title.setText(getResources().getString(R.string.friend_title));
		return view;
	}
	
	@Override
	protected void initData() {
		// Until this runs, setViews returns early because cts is null.
		cts = new CheckedTextView[]{id_frag_myfriend_friend,id_frag_myfriend_fousme,id_frag_myfriend_fousother};
	}
	

	@OnClick({R.id.myfriend_title_back,R.id.myfriend_title_search,R.id.myfriend_title_add})
	public void click(View v){
		  switch (v.getId()) {
		case R.id.myfriend_title_back:
			getActivity().finish();
			break;
		case R.id.myfriend_title_search:
			AbIntentUtil.startA(getActivity(), SearchFriendActivity.class);
			break;
		case R.id.myfriend_title_add:
			AbIntentUtil.startA(getActivity(), AddFriendActivity.class);
			break;

		default:
			break;
		}
	}
	@OnClick({R.id.id_frag_myfriend_friend,R.id.id_frag_myfriend_fousme,
		R.id.id_frag_myfriend_fousother})
	public void mClick(View v){
		// One transaction carries both the hides and the add or show, so the swap is committed
		// together; each case commits it itself.
		FragmentTransaction tran = manager.beginTransaction();
		hideAll(tran);
		switch (v.getId()) {
		case R.id.id_frag_myfriend_friend:
			setViews(0);
			if (myFriend_FriendFragment==null) {
				myFriend_FriendFragment = new MyFriend_FriendFragment();
				tran.add(R.id.id_frag_myfriend_farme_layout, myFriend_FriendFragment).commit();
			}else {
				tran.show(myFriend_FriendFragment).commit();
			}
			break;
		case R.id.id_frag_myfriend_fousme:
			setViews(1);
			// The fousme tab (index 1) drives myFriend_FousmeFragment, and the fousother tab
			// (index 2) drives myFriend_meFousFragment.
			if (myFriend_FousmeFragment==null) {
				myFriend_FousmeFragment = new MyFriend_FousmeFragment();
				tran.add(R.id.id_frag_myfriend_farme_layout, myFriend_FousmeFragment).commit();
			}else {
				tran.show(myFriend_FousmeFragment).commit();
			}
			break;
		case R.id.id_frag_myfriend_fousother:
			setViews(2);
			if (myFriend_meFousFragment==null) {
				myFriend_meFousFragment = new MyFriend_meFousFragment();
				tran.add(R.id.id_frag_myfriend_farme_layout, myFriend_meFousFragment).commit();
			}else {
				tran.show(myFriend_meFousFragment).commit();
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Checks only cts[selected] and unchecks the rest, so an index outside 0..2 leaves every tab
	 * unchecked.
	 */
	private void setViews(int selected) {
		if (cts == null || cts.length <= 0) {
			return;
		}
		for (int i = 0; i < cts.length; i++) {
			if (i == selected) {
				cts[i].setChecked(true);
			} else {
				cts[i].setChecked(false);
			}
		}
	}
	
	/**
	 * Hides each fragment that exists; fragments that were never created are null and are skipped.
	 */
	public void hideAll(FragmentTransaction tran){
		if (myFriend_FriendFragment!=null) {
			tran.hide(myFriend_FriendFragment);
		}
		if (myFriend_FousmeFragment!=null) {
			tran.hide(myFriend_FousmeFragment);
		}
		if (myFriend_meFousFragment!=null) {
			tran.hide(myFriend_meFousFragment);
		}
	}
}
