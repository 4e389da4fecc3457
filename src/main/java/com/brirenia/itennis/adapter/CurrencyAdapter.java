/*
 * Lists currencies, one per row, showing each currency's symbol and abbreviation in the TextView
 * id_item_currency.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Currencys;

import java.util.List;

/**常用货币类型
 * @ClassName: CurrencyAdapter
 */
public class CurrencyAdapter extends CommonAdapter<Currencys> {

	public CurrencyAdapter(Context context, List<Currencys> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Currencys t) {
		TextView tv_currency = holder.getView(R.id.id_item_currency);
		// Joined with a space before parseEmpty, e.g. "$" and "USD" give "$ USD".
		tv_currency.setText(AbStrUtil.parseEmpty(t.getSymbol() + " " + t.getAbbreviate()));
	}

}
