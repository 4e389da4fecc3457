/*
 * Links each inflated row to its holder through the row's tag, so a later get call with that row
 * finds the same holder instead of inflating again. Child lookups by id are cached in a
 * SparseArray for the life of the row. The stored position is overwritten every time the row is
 * reused.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Holds one row view of a {@link CommonAdapter} and caches the child views looked up by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position, AbsListView.LayoutParams lp) {
		this.mViews = new SparseArray<View>();
		this.mPosition = position;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		if (lp != null) {
			mConvertView.setLayoutParams(lp);
		}
		// get checks this tag, so if other code overwrites the row's tag, get inflates a new row
		// instead of reusing this one.
		mConvertView.setTag(this);
	}

	/**
	 * Returns the holder of a recycled row, or inflates a new row when there is none. Either way
	 * the holder then reports the given position.
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position,
			AbsListView.LayoutParams lp) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position, lp);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/** Finds a child of the row by id, once per id. */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that findViewById cannot find yields null, and since a null entry reads back as
		// null, that id is searched again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public int getPosition() {
		return mPosition;
	}

	public View getConvertView() {
		return mConvertView;
	}

}
