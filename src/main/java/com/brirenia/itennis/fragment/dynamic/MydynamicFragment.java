/*
 * Shows a screen with two tabs, each backed by a child fragment placed in the same frame layout.
 * The release fragment is added when the view is built, and the forward fragment only on its first
 * tab click. Each tab click opens one transaction that first hides whichever child fragments
 * exist, then adds or shows the chosen one, while setViews checks the matching tab text and shows
 * only its indicator view. initData must run before any click so that the cts and views arrays
 * hold the injected widgets. The back button finishes the host activity with a slide-out
 * animation.
 */
package com.brirenia.itennis.fragment.dynamic;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

public class MydynamicFragment extends BaseFragment{

	@ViewInject(R.id.id_frag_mydynamic_release_tv) private CheckedTextView id_frag_mydynamic_release_tv;
	@ViewInject(R.id.id_frag_dynamic_forward_tv) private CheckedTextView id_frag_dynamic_forward_tv;
	@ViewInject(R.id.id_frag_mydynamic_release_view) private View id_frag_mydynamic_release_view;
	@ViewInject(R.id.id_frag_mydynamic_forward_view) private View id_frag_mydynamic_forward_view;

	/**
	 * Tab texts and their indicator views are paired by index, with 0 for release and 1 for
	 * forward; setViews relies on both arrays keeping this order.
	 */
	private CheckedTextView[] cts;
	private View[] views;
	private FragmentManager manager;
	private MyDynamic_FowardFragment myDynamic_FowardFragment;//转发
	private MyDynamic_ReleaseFragment releaseFragment;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		// Uses the host activity's fragment manager, so the child fragments belong to the activity
		// rather than to this fragment.
		manager = getActivity().getSupportFragmentManager();
		View view = inflater.inflate(R.layout.frag_mydynamic_layout, null);
		ViewUtils.inject(this,view);
		setContentShown(true);
		// Guards against adding a second release fragment if initView runs again while this
		// instance still holds one.
		if (releaseFragment==null) {
			releaseFragment = new MyDynamic_ReleaseFragment();
			manager.beginTransaction().add(R.id.id_frag_mydynamic_farme_layout, releaseFragment).commit();
		}
		return view;
	}

	@Override
	protected void initData() {
		
		cts = new CheckedTextView[]{id_frag_mydynamic_release_tv,id_frag_dynamic_forward_tv};
		views = new View[]{id_frag_mydynamic_release_view,id_frag_mydynamic_forward_view};

		setActionBarDefault(getResources().getString(R.string.my_dynamic_title), new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			
		}, null, null);
	}
	/**
	 * 发布  转发
	 * @param v
	 */
	@OnClick({R.id.id_frag_mydynamic_release_tv,R.id.id_frag_dynamic_forward_tv})
	public void mClick(View v){
		// hideAll goes into the same transaction as the add or show, so a single commit swaps the
		// visible child without both children being shown at once.
		FragmentTransaction tran = manager.beginTransaction();
		hideAll(tran);
		switch (v.getId()) {
		case R.id.id_frag_mydynamic_release_tv://发布
			setViews(0);
			if (releaseFragment==null) {
				releaseFragment = new MyDynamic_ReleaseFragment(); 
				tran.add(R.id.id_frag_mydynamic_farme_layout, releaseFragment).commit();
			}else{
				tran.show(releaseFragment).commit();
			}
			break;
		case R.id.id_frag_dynamic_forward_tv://转发
			setViews(1);
			// The forward fragment is created on its first click and only shown after that, so it
			// keeps its state between tab switches.
			if (myDynamic_FowardFragment==null) {
				myDynamic_FowardFragment = new MyDynamic_FowardFragment();
				tran.add(R.id.id_frag_mydynamic_farme_layout, myDynamic_FowardFragment).commit();
			}else{
				tran.show(myDynamic_FowardFragment).commit();
			}
			break;
		default:
			break;
		}
	}	
	
	private void setViews(int index){
		// Checks only the tab at index and unchecks the rest; for example, index 1 checks the
		// forward text, hides the release indicator and shows the forward one. The null checks
		// make this a no-op before initData has built the arrays.
		if (cts!=null && cts.length>0) {
			for (int i=0; i<cts.length; i++) {
				if (i==index) {
					cts[i].setChecked(true);
				}else{
					cts[i].setChecked(false);
				}
			}
		}
		if (views!=null && views.length>0) {
			for (int i=0; i<views.length; i++) {
				if (i==index) {
					views[i].setVisibility(View.VISIBLE);
				}else{
					views[i].setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void  hideAll(FragmentTransaction tran){
		if (releaseFragment!=null)	tran.hide(releaseFragment);
		if (myDynamic_FowardFragment!=null) tran.hide(myDynamic_FowardFragment);
	}
}
