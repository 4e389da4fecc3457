/*
 * Shows the files picked for a new post as a grid of bitmaps scaled to 100x100, with a fixed
 * drawable in the last cell.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbImageUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.FileBean;

import java.util.List;

/**
 * 发布动态页面本地文件列表
 *
 */
public class DynamicReleaseAdapter extends CommonAdapter<FileBean> {

	public DynamicReleaseAdapter(Context context, List<FileBean> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, FileBean t) {
		ImageView iv = holder.getView(R.id.id_item_dynamic_pic);
		// The last item's file is never decoded. With 4 items, positions 0–2 show scaled files and
		// position 3 shows the drawable.
		if (holder.getPosition() == getDatas().size() - 1) {
			iv.setImageResource(R.drawable.ic_release_img02);

		} else {
			iv.setImageBitmap(AbImageUtil.getScaleBitmap(t.getPicFile(), 100, 100));

		}
		
		
	}

}
