/*
 * Loads one comma-separated string from the app's private preferences into a list of
 * SearchAutoData, keeps at most maxCount terms, and shows each term as a centred one-line TextView
 * cell. The public constructor takes its key from PlaceSearchFragment, and the protected one lets
 * a subclass name another key. Loading runs in the constructor and again on each initSearchHistory
 * call, which clears the list first, so the grid shows only the latest saved string.
 */
package com.brirenia.itennis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirenia.itennis.fragment.find.PlaceSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history grid of the court search. The terms are the ones PlaceSearchFragment saves:
 * one comma-separated string, newest first, under the same name as preferences file and key.
 * Tapping a term hands it to the callback.
 */
public class SearchAutoAdapter extends BaseAdapter {

	private Context context;
	/** Preferences file name and key of the history string. */
	private final String historyKey;
	/** Most terms shown. */
	private final int maxCount;
	private final List<SearchAutoData> datas = new ArrayList<SearchAutoData>();
	private searchCallBack callBack;

	/** Receives the tapped history term. */
	public interface searchCallBack {
		void callBack(String str);
	}

	public SearchAutoAdapter(Context context, int maxCount, searchCallBack callBack) {
		this(context, PlaceSearchFragment.SEARCH_HISTORY, maxCount, callBack);
	}

	/**
	 * Reads the history saved under historyKey (file and key) and shows at most maxCount terms.
	 */
	protected SearchAutoAdapter(Context context, String historyKey, int maxCount,
			searchCallBack callBack) {
		this.context = context;
		this.historyKey = historyKey;
		this.maxCount = maxCount;
		this.callBack = callBack;
		initSearchHistory();
	}

	public void setCallBack(searchCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Reloads the terms from the preferences, skipping empty pieces, and redraws the grid.
	 */
	public void initSearchHistory() {
		SharedPreferences sp = context.getSharedPreferences(historyKey,
				Activity.MODE_PRIVATE);
		// An absent value reads as "", which splits into one empty piece that the blank check
		// drops, leaving the grid empty.
		String history = sp.getString(historyKey, "");
		datas.clear();
		for (String term : history.split(",")) {
			// The cap counts kept terms only: with maxCount 2 and "a,,b,c", the empty piece is
			// skipped, a and b are kept, and the loop stops at c.
			if (datas.size() >= maxCount) {
				break;
			}
			if (!TextUtils.isEmpty(term.trim())) {
				// The term is stored as written, untrimmed, and only the blank test uses the
				// trimmed form.
				datas.add(new SearchAutoData(term));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public SearchAutoData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a TextView is reused, and anything else is replaced by a freshly built cell.
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: createItemView();
		final SearchAutoData data = datas.get(position);
		tv.setText(data.getContent());
		// The tag lets code that holds only the cell view get back its term.
		tv.setTag(data);
		// A new listener on each bind captures this position's term, so a recycled cell reports
		// the term it shows now.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.callBack(data.getContent());
				}
			}
		});
		return tv;
	}

	/** One centred, single-line term cell. */
	private TextView createItemView() {
		float density = context.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 8dp rounded to whole pixels: at density 2.75 that is 8 * 2.75 + 0.5 = 22.5, cast to 22.
		int pad = (int) (8 * density + 0.5f);
		tv.setPadding(pad, pad, pad, pad);
		tv.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return tv;
	}

}
