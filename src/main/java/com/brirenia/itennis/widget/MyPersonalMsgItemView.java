/*
 * A RelativeLayout item that inflates frag_personal_msg_item, injects its title, content and
 * right-arrow views, and fills the title and content from personal_view XML attributes.
 * setPersonalText and getPersonalText then write and read only the content text. onMeasure makes
 * the item at least its measured size, or the exact spec size when that is larger.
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
 * 自定义个人view - 消息
 * 
 */
public class MyPersonalMsgItemView extends RelativeLayout {

	@ViewInject(R.id.personal_update_content)
	private TextView personal_update_content;
	@ViewInject(R.id.personal_update_title)
	private TextView personal_update_title;
	@ViewInject(R.id.id_personal_right)
	private ImageView mImageViewRight;

	public MyPersonalMsgItemView(Context context) {
		this(context, null);
	}

	public MyPersonalMsgItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPersonalMsgItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Inflation and injection must come first, or the TextViews filled below would still be
		// unset.
		initView();
		TypedArray array = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.personal_view, 0, 0);
		// Content (index 1) is read before title (index 0); the order of these two independent
		// assignments does not matter.
		if (array != null && array.getIndexCount() > 0) {
			// 加载content
			String content = array.getText(1).toString();
			personal_update_content.setText(AbStrUtil.parseEmpty(content));
			// 加载title
			String title = array.getText(0).toString();
			personal_update_title.setText(AbStrUtil.parseEmpty(title));
			array.recycle();
		}

	}

	// 设置content值
	public void setPersonalText(String text) {
		personal_update_content.setText(AbStrUtil.parseEmpty(text));
	}

	// 获取content值
	public String getPersonalText() {
		// Returns whatever the content TextView currently shows, whether it came from XML or from
		// setPersonalText.
		return personal_update_content.getText().toString();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.frag_personal_msg_item, this);
		ViewUtils.inject(this, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Modes other than EXACTLY contribute 0. Example: AT_MOST 500 with children measured at
		// 120 leaves 120, while EXACTLY 500 gives 500.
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
