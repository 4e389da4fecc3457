/*
 * Shows a paged list of the user's tennis invitations, filtered by one of three radio-button
 * categories and fetched from the server along with the stored location. The field state holds the
 * category code, and pageNo holds the page; the tab clicks, onResume, pull-to-refresh and
 * load-more handlers set or advance the page and then call getMyTennisMsg. The response callback
 * clears the list for page 1 or appends for later pages, then fillData either rebuilds the adapter
 * or notifies it. If a later page comes back empty or the request fails, pageNo is moved back by
 * one so the next load asks for that page again.
 */
package com.brirenia.itennis.fragment.mytennis;

import ab.util.AbToastUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.mytennis.MyTennisDetailActivity;
import com.brirenia.itennis.adapter.InviteTennisAdapter;
import com.brirenia.itennis.api.request.mytennis.GetMyTennisRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mytennis.GetMyTennisResponse;
import com.brirenia.itennis.bean.InviteTennis;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyTennnisFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener  {
	@ViewInject(R.id.lv_my_invitent_tennis)
	private ListView lv_my_invitent_tennis;
	@ViewInject(R.id.sr_my_tennis)
	private SwipyRefreshLayout sr_my_tennis;
	@ViewInject(R.id.id_place_join)
	private RadioButton id_ck_join;
	@ViewInject(R.id.id_myplace_release)
	private RadioButton id_ck_release;
	@ViewInject(R.id.id_my_place_sign)
	private RadioButton id_ck_sign;
	/**
	 * Backing list for the rows: created in initData, cleared on a page-1 response and appended to
	 * on later pages, and passed to each new adapter in fillData.
	 */
	private List<InviteTennis> datas;
	private InviteTennisAdapter invitetennisAdapter;
	/**
	 * Category code sent with the request: 2 for the sign button (the default, matching the button
	 * checked in initView), 3 for join and 1 for release.
	 */
	private int state = 2;
	/**
	 * One-based page index shared by the request and its callbacks; it is reset to 1 by tab
	 * changes, refresh and resume, and advanced by onLoad.
	 */
	private int pageNo = 1;
	private int pagesize = 15;
	private User user;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_my_tennis_layout, null);
		ViewUtils.inject(this, view);
		// The content stays hidden until the first request answers; both callbacks call
		// setContentShown(true).
		setContentShown(false);
		lv_my_invitent_tennis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes straight into datas, and its id goes to the detail
				// screen as a string extra.
				if(datas.size()>0&&datas!=null){
					int tennisId= datas.get(position).getId();
					Intent intent=new Intent();
					intent.setClass(context, MyTennisDetailActivity.class);
					intent.putExtra("tennisId", tennisId+"");
					context.startActivity(intent);
				}
			}
		});
		sr_my_tennis.setColorScheme(R.color.click, R.color.choice);
		sr_my_tennis.setOnRefreshListener(this);
		// This only sets the visual selection to match state 2; it issues no request of its own.
		id_ck_sign.setChecked(true);

		return view;
	}

	@Override
	protected void initData() {
		String title = getResources().getString(R.string.amateur_event_title);
		setActionBarDefault(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
		// Read once here; getMyTennisMsg calls user.getId(), so this must be set before the first
		// request.
		user =UserDao.getInstance(context).getUser();
		
		datas = new ArrayList<InviteTennis>();
	}

	@OnClick({ R.id.id_place_join, R.id.id_myplace_release, R.id.id_my_place_sign })
	public void onClick(View v) {
		if (v.getId() == R.id.id_my_place_sign) {
			state = 2;
		} else if (v.getId() == R.id.id_place_join) {
			state = 3;
		} else if (v.getId() == R.id.id_myplace_release) {
			state = 1;
		}
		// Going back to page 1 makes the response replace the list instead of appending to the
		// previous tab's rows.
		pageNo = 1;
		getMyTennisMsg();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, for example after returning from the detail screen, using the
		// current state from the first page.
		pageNo = 1;
		getMyTennisMsg();
	}

	// 网络请求
	protected void getMyTennisMsg() {
		// The location is read fresh from LocationDao on every request and sent as strings.
		String longitude =LocationDao.getInstance(context).getLocation().getLongitude();
		String latitude=LocationDao.getInstance(context).getLocation().getLautitude();
		GetMyTennisRequest request=new GetMyTennisRequest(user.getId(), state, pageNo, pagesize, longitude, latitude);
		request.start(context, new APIResponseHandler<GetMyTennisResponse>(){

			@Override
			public void handleResponse(GetMyTennisResponse response) {
				// The callback can arrive after the fragment has left its activity, so UI work is
				// skipped then.
				if(getActivity() ==null){
					return;
				}
				setContentShown(true);
				if(sr_my_tennis.isRefreshing()){
					sr_my_tennis.setRefreshing(false);
				}
				if(response.getStatus()==(200)){
					if(response.getDatas()!=null){
						List<InviteTennis>mData=response.getDatas();
						// Only a page-1 response with non-null data clears the list, so a refresh
						// or tab switch replaces the old rows.
						if(pageNo==1){
							datas.clear();
						}
						if(mData!=null&&mData.size()>0){
							datas.addAll(mData);
							fillData();
						}else{
							// An empty page 1 still calls fillData, which shows the now-empty
							// list. An empty later page, such as page 3, sets pageNo back to 2,
							// shows the all-loaded toast, and leaves the rows as they are.
							if(pageNo==1){
								fillData();
							}else{
								pageNo=pageNo-1;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback runs before the detach check so the page stays in step either way;
				// for example, if onLoad moved 2 to 3 and the request fails, the next load asks
				// for page 3 again.
				if(pageNo>1){
					pageNo=pageNo-1;
				}
				if(getActivity() ==null){
					return;
				}
				setContentShown(true);
				if(sr_my_tennis.isRefreshing()){
					sr_my_tennis.setRefreshing(false);
				}
				
			}
		});
	}

	protected void fillData() {
		// Page 1, or having no adapter yet, builds a fresh adapter over datas and sets it on the
		// list; later pages only notify the existing adapter.
		if(pageNo !=1&&invitetennisAdapter!=null){
			invitetennisAdapter.notifyDataSetChanged();
		}else{
			invitetennisAdapter = new InviteTennisAdapter(context, datas, R.layout.item_invent_tennis_layout, null);
			lv_my_invitent_tennis.setAdapter(invitetennisAdapter);
		}

	}

	@Override
	public void onRefresh(int index) {
		// Pull-down refresh reloads the first page of the current category.
		pageNo=1;
		getMyTennisMsg();
	}

	@Override
	public void onLoad(int index) {
		// Advance first; the page is rolled back if it comes back empty or the request fails.
		pageNo++;
		getMyTennisMsg();
	}

}
