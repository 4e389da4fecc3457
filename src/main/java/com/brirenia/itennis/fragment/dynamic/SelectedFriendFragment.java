/*
 * Lets the user pick friends from their own paged friend list or from a search by number, and
 * hands the picks back to the calling activity. initData builds the empty lists and a set that
 * treats users with equal ids as one, then loads page 1 of the friend list. fillData marks users
 * already held in TennezBuffer as selected before the list is shown. A search swaps the list view
 * to a search adapter, where taps toggle entries in and out of the set. The save button clears the
 * buffered choice, adds every selected friend-list user, stores the set in TennezBuffer and
 * finishes the activity with result code 9999.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.SearchFriendAdapter;
import com.brirenia.itennis.adapter.SelectedFriendListAdapter;
import com.brirenia.itennis.api.request.myfriend.MyFirendListRequest;
import com.brirenia.itennis.api.request.myfriend.SelectFriendsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.MyFirendListResponse;
import com.brirenia.itennis.api.response.myfriend.SelectFriendsResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.bean.SelectFriends;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择我的好友
 */
public class SelectedFriendFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.frag_myfriendlist_sr)
	private SwipyRefreshLayout frag_myfriendlist_sr;
	@ViewInject(R.id.id_frag_updatename_save)
	private TextView id_frag_updatename_save;
	@ViewInject(R.id.id_frag_updatename_title)
	private TextView id_frag_updatename_title;
	@ViewInject(R.id.id_frag_friend_lv)
	private ListView id_frag_friend_lv;
	@ViewInject(R.id.id_searchfriend_et)
	private ClearEditText editFriendNo;

	private SelectedFriendListAdapter adapter;
	private SearchFriendAdapter adaptersearch;
	/**
	 * Holds the picked users, ordered and deduplicated by id through the comparator built in
	 * initData, so a user picked in both the search and the friend list is kept once.
	 */
	private Set<User> choicedData;
	/**
	 * The friend-list page to request next, starting at 1; onLoad raises it before the request,
	 * and the handlers lower it again when a later page fails or comes back empty.
	 */
	private int pageNum = 1;
	/**
	 * Friend-list groups from all pages loaded so far; each group holds users whose selected flags
	 * the save button reads.
	 */
	private List<MyFriendData> numberlist;
	/**
	 * Search results; item taps index into this list by position, so it matches the rows only
	 * while the search adapter is shown.
	 */
	private List<SelectFriends> data;

	@Override
	protected View initView(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.frag_selected_friend_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		frag_myfriendlist_sr.setOnRefreshListener(this);
		id_frag_updatename_title.setText(getResources().getString(
				R.string.selected_friend_title));
		id_frag_updatename_save.setText(getResources().getString(
				R.string.set_language_confirms));
		// Registers the item click listener here because it needs the list view that
		// ViewUtils.inject has just filled in.
		choiceFriend();
		return view;
	}

	@OnClick({ R.id.id_frag_updatename_save, R.id.id_frag_updatename_back, R.id.id_searchfriend_iv })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_searchfriend_iv:
			// An empty search field only shows a prompt toast and sends no request.
			if (TextUtils.isEmpty(editFriendNo.getText().toString())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources()
						.getString(R.string.input_userno_name));
				return;
			} else {
				SearchFriendPost(editFriendNo.getText().toString());
			}
			break;
		case R.id.id_frag_updatename_save:
			if (TennezBuffer.getChoicedUser() != null) {
				TennezBuffer.getChoicedUser().clear();
			}
			// Friend-list users are gathered only here, from their selected flags, while search
			// picks were already added on tap; the set's id comparison merges any overlap between
			// the two.
			if (numberlist != null && numberlist.size() > 0) {
				for (MyFriendData friend : numberlist) {
					if (friend.getUsers() != null && friend.getUsers().size() > 0) {
						for (User user : friend.getUsers()) {
							if (user.isSelected()) {
								choicedData.add(user);
							}
						}
					}
				}
			}
			for (User sfs : choicedData) {
			}
			TennezBuffer.setChoicedUser(choicedData);
			// The caller receives result code 9999 with this finish; the picks themselves travel
			// through TennezBuffer rather than through an intent.
			getActivity().setResult(9999);
			getActivity().finish();
			break;
		case R.id.id_frag_updatename_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	public void choiceFriend() {

		id_frag_friend_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// The same list view also shows the friend list, so taps act only while
						// data is non-empty; fillData empties data when it switches back to the
						// friend adapter.
						if (data != null && data.size() > 0) {
							SelectFriends sf = data.get(position);
							// A new User carrying only the id and name is enough for add and
							// remove, because the set compares users by id alone.
							User user = new User();
							user.setId(sf.getId());
							user.setName(sf.getName());
							sf.setSelected(!sf.isSelected());
							if (sf.isSelected()) {
								choicedData.add(user);
							} else {
								choicedData.remove(user);
							}
							adaptersearch.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	protected void initData() {
		numberlist = new ArrayList<>();
		data = new ArrayList<SelectFriends>();
		choicedData = new TreeSet<User>(new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				// Maps the long difference to -1, 0 or 1 so it fits the int result; for ids 7 and
				// 3 the difference is 4 and the result is 1.
				long flag = lhs.getId() - rhs.getId();
				return flag == 0 ? 0 : (flag < 0 ? -1 : 1);
			}
		});
		getTopNumberData();
	}

	/**
	 * 搜索朋友是否存在
	 */
	public void SearchFriendPost(String number) {
		SelectFriendsRequest request = new SelectFriendsRequest(number);
		request.start(getActivity(),
				new APIResponseHandler<SelectFriendsResponse>() {
					@Override
					public void handleResponse(SelectFriendsResponse response) {
						// Skips all UI work when the fragment is no longer attached to an activity
						// by the time the response arrives.
						if (getActivity() != null) {
							setContentShown(true);
							// Status 200 with at least one match shows the results through a new
							// search adapter. Status 202 with data shows a not-found toast and
							// leaves the list view as it was. Any other case falls through to a
							// generic error toast.
							if (response.getStatus() == 200
									&& response.getData() != null
									&& response.getData().size() > 0) {
								// data is replaced so that item taps index into the same list the
								// search adapter shows.
								data = response.getData();
								adaptersearch = new SearchFriendAdapter(
										context, data,
										R.layout.item_search_friends_layout,
										null);
								id_frag_friend_lv.setAdapter(adaptersearch);
								return;
							} else if (response.getStatus() == 202&& response.getData() != null) {
								data = response.getData();
								AbToastUtil.showCustomerToast(context,getResources().getString(R.string.not_found_friend));
								return;
							}
							AbToastUtil
									.showCustomerToast(
											getActivity(),
											"Oops! System error. Please try again later.");
						}
					}

					@Override
					public void handleError(String responseError, String message) {
						if (getActivity() != null) {
							setContentShown(true);
							AbToastUtil
									.showCustomerToast(
											getActivity(),
											TextUtils.isEmpty(message) ? "Oops! System error. Please try again later."
													: message);
						}
					}
				});
	}

	/**
	 * 获取自己好友联系人列表，同时将 自己好友列表选中
	 */
	public void getTopNumberData() {
		// Reads the signed-in user's id from the local user store and sends it as a string
		// together with pageNum and 10.
		long finder = UserDao.getInstance(context).getUser().getId();
		MyFirendListRequest request = new MyFirendListRequest(finder + "",
				pageNum, 10);
		request.start(getActivity(),
				new APIResponseHandler<MyFirendListResponse>() {
					@Override
					public void handleResponse(MyFirendListResponse response) {

						if (getActivity() != null) {
							setContentShown(true);
							if (frag_myfriendlist_sr.isRefreshing()) {
								frag_myfriendlist_sr.setRefreshing(false);
							}
							if (response.getStatus() == 200) {
								// Page 1 replaces the list, so a refresh drops earlier pages;
								// later pages are appended.
								if (pageNum==1) {
									numberlist.clear();
								}
								// An empty page 1 still calls fillData so the list shows as empty.
								// An empty later page steps pageNum back, so the next load asks
								// for the same page again; for example, after pages 1 and 2, a
								// load for page 3 that returns nothing leaves pageNum at 2.
								if (response.getData() != null&& response.getData().size() > 0) {
									numberlist.addAll(response.getData());
									fillData();
								} else if (pageNum == 1) {
									fillData();
								} else {
									pageNum-=1;
									AbToastUtil.showCustomerToast(context,getResources().getString(R.string.all_load));
								}
							} else {
								// Any other status rolls back a load-more page in the same way,
								// but never below page 1.
								if (pageNum > 1) {
									pageNum -= 1;
								}
								AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
							}
						}
					}

					@Override
					public void handleError(String responseError, String message) {
						if (getActivity() != null) {
							setContentShown(true);
							if (frag_myfriendlist_sr.isRefreshing()) {
								frag_myfriendlist_sr.setRefreshing(false);
							}
							if (pageNum > 1) {
								pageNum -= 1;
							}
							AbToastUtil
									.showCustomerToast(
											getActivity(),
											TextUtils.isEmpty(message) ? "Oops! System error. Please try again later."
													: message);
						}
					}
				});
	}

	public void fillData() {
		// 填充数据先将该数据标记
		if (numberlist != null) {
			// Marks each friend-list user whose id appears in the buffered choice, so earlier
			// picks show as selected; this loop only sets flags to true and never clears them.
			Set<User> choiced = TennezBuffer.getChoicedUser();
			if (choiced != null && choiced.size() > 0) {
				for (MyFriendData s : numberlist) {
					List<User> users = s.getUsers();
					if (users != null && users.size() > 0) {
						for (User user : users) {
							for (User u : choiced) {
								if (user.getId() == u.getId()) {
									user.setSelected(true);
									break;
								}
							}
						}
					}
				}
			}
			// On the first fill this creates the friend adapter. If a search adapter is showing,
			// the friend adapter is put back and data is reset, so item taps stop toggling search
			// entries. Otherwise the existing adapter is only refreshed.
			if (adapter == null) {
				adapter = new SelectedFriendListAdapter(getActivity(),
						numberlist, R.layout.item_selected_topnum_layout, null);
				id_frag_friend_lv.setAdapter(adapter);
			} else if (id_frag_friend_lv.getAdapter() != adapter) {
				data = new ArrayList<SelectFriends>();
				id_frag_friend_lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onRefresh(int refresh) {// 刷新
		// Restarting from page 1 makes the response handler clear the list before adding the fresh
		// page.
		pageNum = 1;
		getTopNumberData();
	}

	@Override
	public void onLoad(int load) {// 加载更多
		// Paired with the rollback when the page comes back empty or the request fails.
		pageNum++;
		getTopNumberData();
	}
}
