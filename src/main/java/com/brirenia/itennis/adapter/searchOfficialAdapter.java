/*
 * Binds each official release in search results to a row that shows only its name, passed through
 * AbStrUtil.parseEmpty before it is set on the text view.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.List;

public class searchOfficialAdapter extends CommonAdapter<OfficialRelease> {

    /**
     * Passes the list, the layout and the row params straight to CommonAdapter.
     */
    public searchOfficialAdapter(Context context, List<OfficialRelease> datas,
                                 int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
    }

    @Override
    public void convert(ViewHolder holder, OfficialRelease t) {
        TextView tv_official = holder.getView(R.id.id_item_search_official_tvname);
        tv_official.setText(AbStrUtil.parseEmpty(t.getName()));
    }

}
