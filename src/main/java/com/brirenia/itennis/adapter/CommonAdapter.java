/*
 * Generic list adapter for single-layout rows: getView asks ViewHolder for a holder that either
 * wraps the recycled row or inflates a new one from mItemLayoutId with the optional lp. It then
 * calls convert with that holder and the item at the position, and returns the holder's row. The
 * data list is kept as given and can be read back through getDatas.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter: rows are inflated from one layout, recycled through a {@link ViewHolder},
 * and filled by the subclass in {@link #convert(ViewHolder, Object)}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mDatas;
	private final int mItemLayoutId;
	/** Size given to every row view, or null to keep the layout's own size. */
	private final AbsListView.LayoutParams lp;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId,
			AbsListView.LayoutParams lp) {
		this.context = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
		this.lp = lp;
	}

	public List<T> getDatas() {
		return mDatas;
	}

	/** A null list counts as empty. */
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is passed so that holder.getPosition() matches the item convert receives,
		// even on a recycled row.
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				mItemLayoutId, position, lp);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Binds one item to the row the holder wraps; holder.getPosition() is the item's index.
	 */
	public abstract void convert(ViewHolder holder, T t);

}
