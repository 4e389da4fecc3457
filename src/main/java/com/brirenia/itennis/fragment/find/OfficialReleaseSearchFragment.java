/*
 * Search screen for official events: a grid of hot events shows until the user types, then
 * matching events show in a list. Every text change sends a search for the whole current text, and
 * clearing the text switches back to the hot grid and fetches it again. Tapping the search bar
 * also records the trimmed query in a comma-separated history string in SharedPreferences, which
 * the history grid adapter reloads. Picking a history item puts its text in the field, which
 * starts a search through the text watcher. Tapping a hot or result item opens the detail activity
 * with the event id as the "officialId" string extra.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.OfficialReleaseDetailActivity;
import com.brirenia.itennis.adapter.HotOfficialAdapter;
import com.brirenia.itennis.adapter.SearchAutoData;
import com.brirenia.itennis.adapter.SearchHistoryAdapter;
import com.brirenia.itennis.adapter.searchOfficialAdapter;
import com.brirenia.itennis.api.request.find.hotOfficialRequest;
import com.brirenia.itennis.api.request.find.searchOfficalRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.hotOfficialResponse;
import com.brirenia.itennis.bean.OfficialRelease;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficialReleaseSearchFragment extends BaseFragment implements
		View.OnClickListener, SearchHistoryAdapter.searchCallBack {

	@ViewInject(R.id.id_search_ed_official)
	private ClearEditText searchEd;
	@ViewInject(R.id.id_frag_dynamic_search_gv)
	private MyGridView gv_search;
	@ViewInject(R.id.id_frag_dynamic_history_gv)
	private GridView history_gv;
	@ViewInject(R.id.id_frag_searchdynamic_back)
	private RelativeLayout id_frag_searchdynamic_back;
	private List<OfficialRelease> hotOfficialData;
	private List<OfficialRelease> OfficialData;
	private HotOfficialAdapter hotOfficialAdapter;
	private searchOfficialAdapter searchAdapter;
	/**
	 * Used both as the SharedPreferences file name and as the key inside it. The stored value
	 * lists terms newest first, each followed by a comma.
	 */
	public final static String SEARCH_HISTORY_OFFICIAL = "search_history_official";
	@ViewInject(R.id.id_frag_hotofficial_linear)
	private LinearLayout officialLinear;

	@ViewInject(R.id.id_search_linear)
	private LinearLayout search;
	@ViewInject(R.id.id_searchofficial_lv)
	private ListView searchOfficialLv;

	// 历史搜索适配器
	private SearchHistoryAdapter mSearchAutoAdapter;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_official_search_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);

		return view;
	}

	@Override
	protected void initData() {
		searchOfficialLv.setVisibility(View.GONE);
		officialLinear.setVisibility(View.VISIBLE);

		getHotOfficalData();
		// onTextChanged fires for each keystroke and also for setText from a history pick, so each
		// of these starts a network request.
		searchEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The else branch is reached only for non-empty text.
				if (TextUtils.isEmpty(searchEd.getText().toString())) {
					officialLinear.setVisibility(View.VISIBLE);
					searchOfficialLv.setVisibility(View.GONE);
					getHotOfficalData();
				} else if (searchEd.getText().toString() != null) {
					// 获取关键字之后的搜索网络请求
					searchOfficialPost(searchEd.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 搜索按钮点击监听
		search.setOnClickListener(this);
		// 历史搜索
		mSearchAutoAdapter = new SearchHistoryAdapter(getActivity(), 6, this);
		history_gv.setAdapter(mSearchAutoAdapter);
		mSearchAutoAdapter.setSearchCallBack(this);


	}

	/**
	 * 保存搜索记录
	 */
	private void saveSearchHistory() {
		// Example: the stored value "tennis,open," splits into ["tennis","open"] because
		// String.split drops trailing empty strings. Saving "open" removes index 1 and inserts it
		// at 0, which stores "open,tennis,".
		final String text = searchEd.getText().toString().trim();
		// A query that is only whitespace is not saved.
		if (text.length() >= 1) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					SEARCH_HISTORY_OFFICIAL, Context.MODE_PRIVATE);
			String[] tmpHistory = sp.getString(SEARCH_HISTORY_OFFICIAL, "")
					.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			// Removing the earlier copy before inserting at the front moves a repeated term to the
			// top instead of listing it twice.
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				// Every entry, the last one included, gets a trailing comma.
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString(SEARCH_HISTORY_OFFICIAL, sb.toString())
						.commit();
			} else {
				sp.edit()
						.putString(SEARCH_HISTORY_OFFICIAL, text + ",")
						.commit();
			}
		}
	}



	@OnClick({
			R.id.id_frag_searchdynamic_back,
			})
	public void Mclick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_searchdynamic_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Each successful response replaces hotOfficialData and rebuilds the grid. A non-200 status or
	 * null data shows a fixed error toast, and the error callback shows the server message when
	 * there is one.
	 */
	public void getHotOfficalData() {

		hotOfficialRequest request = new hotOfficialRequest(1, 6);
		request.start(context, new APIResponseHandler<hotOfficialResponse>() {

			@Override
			public void handleResponse(hotOfficialResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Both callbacks return early once the fragment is detached, because getActivity
				// is null there and the views may be gone.
				setContentShown(true);
				if (response.getStatus() == 200 && response.getData() != null) {
					hotOfficialData = response.getData();
					fillData();
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				AbToastUtil.showCustomerToast(
						getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}

		});

	}

	public void fillData() {
		// Each response gets a new adapter, so the grid shows the list that a click reads.
		hotOfficialAdapter = new HotOfficialAdapter(context,
				hotOfficialData, R.layout.item_hotofficial_layout, null);
		gv_search.setAdapter(hotOfficialAdapter);
		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(context, OfficialReleaseDetailActivity.class);
				// The id is turned into a String before it is put in the intent, so the detail
				// activity receives it as a string extra.
				intent.putExtra("officialId", hotOfficialData.get(position)
						.getId() + "");
				context.startActivity(intent);
			}
		});
	}

	// 获取关键字之后得网络搜索
	public void searchOfficialPost(String searchStr) {
		// The text is sent untrimmed, unlike the history entry, which is trimmed before it is
		// saved.
		searchOfficalRequest request = new searchOfficalRequest(searchStr);
		request.start(context, new APIResponseHandler<hotOfficialResponse>() {

			@Override
			public void handleResponse(hotOfficialResponse response) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (response.getStatus() == 200 && response.getData() != null) {

					// 官方动态
					OfficialData = response.getData();

					// An empty result changes no visibility. A showing hot list stays on screen;
					// earlier results are cleared.
					if (response.getData() != null
							&& OfficialData.size() > 0) {

						officialLinear.setVisibility(View.GONE);
						searchOfficialLv.setVisibility(View.VISIBLE);
					}
					fillSearchData();

				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				AbToastUtil.showCustomerToast(
						getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}

		});
	}

	/**
	 * A new adapter and item listener are set on every call, and the listener reads OfficialData
	 * when the click happens.
	 */
	public void fillSearchData() {
		searchAdapter = new searchOfficialAdapter(context, OfficialData,
				R.layout.item_search_official_layout, null);
		searchOfficialLv.setAdapter(searchAdapter);

		searchOfficialLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, OfficialReleaseDetailActivity.class);
				intent.putExtra("officialId", OfficialData.get(position)
						.getId() + "");
				context.startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tapping the search bar saves history first so the initSearchHistory reload includes this
		// query. It then runs the same empty or non-empty switch as the text watcher.
		if (v.getId() == R.id.id_search_linear) {
			saveSearchHistory();
			mSearchAutoAdapter.initSearchHistory();
			if (TextUtils.isEmpty(searchEd.getText().toString())) {
				officialLinear.setVisibility(View.VISIBLE);
				searchOfficialLv.setVisibility(View.GONE);
				getHotOfficalData();
			} else if (searchEd.getText().toString() != null) {
				// 获取关键字之后的搜索网络请求
				searchOfficialPost(searchEd.getText().toString());
			}

		} else {
			// Any other view routed here is read as a history item through its SearchAutoData tag.
			// Setting its content into the field starts a search through the watcher.
			SearchAutoData data = (SearchAutoData) v.getTag();
			searchEd.setText(data.getContent());
		}
	}

	@Override
	public void callBack(String str) {
		// setText fires onTextChanged, so picking a history item starts a search for that text.
		searchEd.setText(str);
	}

}
