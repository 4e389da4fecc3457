/*
 * Subclass that only swaps the preference name for OfficialReleaseSearchFragment's key, while
 * loading, capping and cell building all come from SearchAutoAdapter.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;

import com.brirenia.itennis.fragment.find.OfficialReleaseSearchFragment;

/**
 * Search history grid of the official event search: the same grid as {@link SearchAutoAdapter},
 * reading the history that OfficialReleaseSearchFragment saves under its own name.
 */
public class SearchHistoryAdapter extends SearchAutoAdapter {

	/** Receives the tapped history term. */
	public interface searchCallBack extends SearchAutoAdapter.searchCallBack {
	}

	public SearchHistoryAdapter(Context context, int maxCount, searchCallBack callBack) {
		super(context, OfficialReleaseSearchFragment.SEARCH_HISTORY_OFFICIAL, maxCount, callBack);
	}

	/**
	 * Takes the narrower nested type and forwards it to setCallBack, which accepts any
	 * SearchAutoAdapter.searchCallBack.
	 */
	public void setSearchCallBack(searchCallBack callBack) {
		setCallBack(callBack);
	}

}
