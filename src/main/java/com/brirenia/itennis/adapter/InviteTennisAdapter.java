/*
 * Shows one tennis invitation per row: date, address and name, plus a distance from the device's
 * stored location to the invitation's coordinates when that can be computed. Rows alternate
 * between two background colours by position.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.InviteTennis;
import com.brirenia.itennis.dao.LocationDao;

import java.util.List;

public class InviteTennisAdapter extends CommonAdapter<InviteTennis> {

    public InviteTennisAdapter(Context context, List<InviteTennis> datas,
            int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
    }

    @Override
    public void convert(ViewHolder holder, InviteTennis t) {
        View view = holder.getView(R.id.id_item_invitent_lear);

        TextView tv_date = (TextView) holder.getView(R.id.id_tv_date);
        TextView tv_area = (TextView) holder.getView(R.id.id_tv_area);
        TextView tv_title = (TextView) holder.getView(R.id.id_tv_title);
        TextView tv_dsitance = (TextView) holder.getView(R.id.id_tv_distance);

        tv_date.setText(t.getDate());
        tv_area.setText(t.getAddress());
        tv_title.setText(t.getName());

        // Zero means no distance was computed. Any exception while reading or parsing the stored
        // location, such as a missing location or a non-numeric latitude, leaves it at zero.
        double distance = 0;
        try {
            double oriLat =Double.parseDouble( LocationDao
                    .getInstance(context).getLocation().getLautitude());
            double oriLon = Double.parseDouble(LocationDao.getInstance(context)
                    .getLocation().getLongitude());
            distance = AbMathUtil.getBaiduDistance(oriLat, oriLon,
                    t.getLatitude(), t.getLongitude());
        } catch (Exception e) {
            // no usable location: fall back to the server-side distance
        }

        // A computed 1.5 prints as "1.5km". Zero, including a computed result of exactly zero,
        // falls back to the distance text that came with the item.
        if (distance != 0) {
            tv_dsitance.setText(distance + "km");
        } else {
            tv_dsitance.setText(AbStrUtil.parseEmpty(t.getDistance()));
        }


        // Even positions (0, 2, 4) get base_bg_color and odd ones get white, which gives a striped
        // list.
        if (holder.getPosition() % 2 == 0) {
            view.setBackgroundColor(context.getResources().getColor(
                    R.color.base_bg_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
    }

}
