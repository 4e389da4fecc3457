/*
 * A RelativeLayout item that inflates frag_friendmsg_item into itself, binds its title and content
 * TextViews through xUtils annotation injection, and fills them from friend_view XML attributes.
 * setText later replaces only the content. onMeasure keeps the item at least as large as its
 * children, or as the exact spec size when one is given.
 */
package com.brirenia.itennis.widget;

import ab.util.AbStrUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;

/**
 * 自定义好友view - 消息
 * 
 */
public class MyFriendMsgItem extends RelativeLayout {

	@ViewInject(R.id.id_friend_content)
	private TextView id_friend_content;
	@ViewInject(R.id.id_friend_title)
	private TextView id_friend_title;

	public MyFriendMsgItem(Context context) {
		this(context, null);
	}

	public MyFriendMsgItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyFriendMsgItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initView must run before the attributes are read, because the injected TextViews are
		// unset until inflation and injection finish.
		initView();
		TypedArray array = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.friend_view, 0, 0);
		// This runs only when at least one attribute is set. Index 0 is the title and index 1 is
		// the content, following the styleable's order.
		if (array != null && array.getIndexCount() > 0) {
			// 加载title
			String title = array.getText(0).toString();
			id_friend_title.setText(AbStrUtil.parseEmpty(title));
			// 加载content
			String content = array.getText(1).toString();
			id_friend_content.setText(AbStrUtil.parseEmpty(content));
			array.recycle();
		}

	}

	private void initView() {
		View.inflate(getContext(), R.layout.frag_friendmsg_item, this);
		// Binds the @ViewInject fields to views found inside this layout.
		ViewUtils.inject(this, this);
	}

	// 设置content值
	public void setText(String text) {
		id_friend_content.setText(AbStrUtil.parseEmpty(text));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST and UNSPECIFIED count as 0, so the size falls back to super's measurement. With
		// EXACTLY, the spec size wins if it is larger: EXACTLY 300 with children measured at 200
		// gives 300.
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
