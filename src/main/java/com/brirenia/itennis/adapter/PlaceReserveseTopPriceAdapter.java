/*
 * Shows each CourtPrice as a time range, a price with its abbreviation placed in front, and a
 * label for weekend or regular days read from string resources.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

public class PlaceReserveseTopPriceAdapter extends
        CommonAdapter<PlaceDetail.CourtPrice>
{
    public PlaceReserveseTopPriceAdapter(Context context,
            List<PlaceDetail.CourtPrice> datas, int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    @SuppressLint("ResourceAsColor")
    public void convert(ViewHolder holder, PlaceDetail.CourtPrice t)
    {
        TextView tv_time = holder.getView(R.id.id_item_court_time);
        // Start and end are joined with a hyphen exactly as returned, without parseEmpty.
        tv_time.setText(t.getTimeStart() + "-" + t.getTimeEnd());
        TextView tv_price = holder.getView(R.id.id_item_court_price);
        // The abbreviation comes before the price here, unlike PlaceAdapter, where it follows each
        // amount.
        tv_price.setText(AbStrUtil.parseEmpty(t.getAbbreviate() + t.getPrice()));
        TextView tv_weektype = holder.getView(R.id.id_item_court_weektype);
        // True selects R.string.weekend and false selects R.string.peacetime. The two branches
        // cover both boolean values, so the label is set on every bind.
        if (t.isWeekType())
        {

            tv_weektype.setText(AbStrUtil.parseEmpty(context.getResources()
                    .getString(R.string.weekend)));
        }
        else if (!t.isWeekType())
        {
            tv_weektype.setText(AbStrUtil.parseEmpty(context.getResources()
                    .getString(R.string.peacetime)));
        }

    }

}
