/*
 * Feeds an ExpandableListView: group and child counts and lookups come straight from datas, and
 * ids are plain positions with hasStableIds false. Rows are TextViews built in code and reused
 * only when the recycled view is a TextView. A tap on a child passes its name to whatever callback
 * setCallBack last stored. Because the header text is taken from the first child, a group's label
 * depends on how its city list is ordered.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brirenia.itennis.bean.SelcectCity;

import java.util.List;

/**
 * City picker for an ExpandableListView: each {@link SelcectCity} entry is a group and its
 * cities are the children. Tapping a city hands its name to the callback.
 */
public class CityAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<SelcectCity> datas;
	private IBaseExpandableListCallBack callBack;

	public CityAdapter(Context context, List<SelcectCity> datas) {
		this.context = context;
		this.datas = datas;
	}

	/** Receives the name of the city the user tapped. */
	public interface IBaseExpandableListCallBack {
		void callBack(String city);
	}

	public void setCallBack(IBaseExpandableListCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public int getGroupCount() {
		return datas == null ? 0 : datas.size();
	}

	/** A group without a city list has no children. */
	@Override
	public int getChildrenCount(int groupPosition) {
		List<SelcectCity.City> citys = datas.get(groupPosition).getCitys();
		return citys == null ? 0 : citys.size();
	}

	@Override
	public SelcectCity getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public SelcectCity.City getChild(int groupPosition, int childPosition) {
		// Assumes the group has a city list; the list only asks for child positions below what
		// getChildrenCount reported, which is 0 when that list is null.
		return datas.get(groupPosition).getCitys().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The group row shows the initial of its first city (the entries carry no title of their
	 * own), upper-cased, so an alphabetically grouped list reads A, B, C...
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Any recycled view that is not a TextView is dropped for a new row with a 36dp indent and
		// 17sp text.
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: createRow(36, 17);
		String title = "";
		// A group with no cities, or whose first name is null or blank, gets an empty header; a
		// first name of "  oslo" trims to "oslo" and gives "O".
		if (getChildrenCount(groupPosition) > 0) {
			String first = getChild(groupPosition, 0).getName();
			if (first != null && first.trim().length() > 0) {
				title = first.trim().substring(0, 1).toUpperCase();
			}
		}
		tv.setText(title);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Children use a 48dp indent and 15sp text, so they sit further in and smaller than the
		// 36dp, 17sp headers.
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: createRow(48, 15);
		final String name = getChild(groupPosition, childPosition).getName();
		tv.setText(name == null ? "" : name);
		// A new listener is set on every bind so that a reused row reports the city it shows now,
		// not the one it showed before.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null name shows as empty text but a tap on it sends nothing.
				if (callBack != null && name != null) {
					callBack.callBack(name);
				}
			}
		});
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** One text row, leftPaddingDp in from the left, 44dp high. */
	private TextView createRow(int leftPaddingDp, int textSizeSp) {
		TextView tv = new TextView(context);
		int pad = dp(leftPaddingDp);
		tv.setPadding(pad, dp(12), dp(12), dp(12));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		tv.setMinHeight(dp(44));
		tv.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 44dp at density 1.5 gives 44 * 1.5 + 0.5 = 66.5, cast to
		// 66.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
