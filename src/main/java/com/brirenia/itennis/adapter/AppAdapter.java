/*
 * Generic list adapter that keeps the list it is given, a context and an inflater built from that
 * context. Count and item lookup come from the list, the row id is the position, and getView hands
 * all row building to the subclass.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over a list whose subclass builds each row itself in
 * {@link #createItemView(int, View, ViewGroup)}.
 */
public abstract class AppAdapter<T> extends BaseAdapter {

	/**
	 * Built once from the constructor's context, so subclasses can inflate rows without looking
	 * the inflater up for each row.
	 */
	protected LayoutInflater inflater;
	protected Context context;
	protected List<T> list;

	public AppAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/** A null list counts as empty. */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	/** Builds or refills the row view for the given position. */
	public abstract View createItemView(int position, View convertView, ViewGroup parent);

}
