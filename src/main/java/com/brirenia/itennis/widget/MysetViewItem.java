/*
 * A RelativeLayout settings row that inflates frag_setitem_view, injects its content text and
 * right-arrow image, and sets the text from the first set_view XML attribute. onMeasure makes the
 * row at least as large as its children, or as the exact spec size when that is larger.
 */
package com.brirenia.itennis.widget;

import ab.util.AbStrUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;

/**
 * 自定义设置view
 *
 */
public class MysetViewItem extends RelativeLayout {

	@ViewInject(R.id.id_set_mview_content)
	private TextView id_set_mview_content;
	@ViewInject(R.id.id_set_right)
	private ImageView mImageViewRight;

	public MysetViewItem(Context context) {
		this(context, null);
	}

	public MysetViewItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MysetViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The injected TextView is set only after inflation, so this must come before the
		// attribute is read.
		initView();
		TypedArray array = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.set_view, 0, 0);
		// This styleable supplies a single value at index 0, which is the row's content text.
		if (array != null && array.getIndexCount() > 0) {
			// 加载content
			String content = array.getText(0).toString();
			id_set_mview_content.setText(AbStrUtil.parseEmpty(content));
			array.recycle();
		}

	}

	private void initView() {
		View.inflate(getContext(), R.layout.frag_setitem_view, this);
		ViewUtils.inject(this, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only an EXACTLY spec can enlarge the row. Example: EXACTLY 48 with children measured at
		// 40 gives 48, while AT_MOST 48 keeps 40.
		if (widthSpecMode != MeasureSpec.EXACTLY) {
			widthSpecSize = 0;
		}
		if (heightSpecMode != MeasureSpec.EXACTLY) {
			heightSpecSize = 0;
		}
		int width = Math.max(getMeasuredWidth(), widthSpecSize);
		int height = Math.max(getMeasuredHeight(), heightSpecSize);
		setMeasuredDimension(width, height);
	}

}
