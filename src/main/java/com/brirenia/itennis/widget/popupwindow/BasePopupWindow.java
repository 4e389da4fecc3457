/*
 * Wraps a separately created inner PopupWindow that holds the root view, sized to its content, and
 * dismisses it when a touch lands outside it; isShowing reports on that inner window, not on this
 * one.
 */
package com.brirenia.itennis.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow基类
 * 
 * 
 */
public class BasePopupWindow extends PopupWindow {
	protected Context context;
	protected WindowManager windowManager;
	protected View root;
	protected View anchor;
	protected PopupWindow window;
	protected boolean hasClick = false;

	public BasePopupWindow(View root, Context context) {
		this.root = root;
		this.context = context;
		window = new PopupWindow(context);
		setFocusable(true);
		window.setOutsideTouchable(true);
		ShapeDrawable drawable = new ShapeDrawable();
		window.setBackgroundDrawable(drawable);
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(root);
		// 触屏监听
		window.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				// Outside touches close the inner window and are consumed; any other event returns
				// false so normal dispatch continues.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// 窗口外事件处理
					BasePopupWindow.this.window.dismiss();
					handled = true;
				}
				return handled;
			}
		});
		windowManager = (WindowManager) context.getSystemService("window");
	}

	@Override
	public boolean isShowing() {
		// A set hasClick reports showing even if the inner window has already been dismissed.
		if (window != null && hasClick == true) {

			return true;
		}
		return window != null && window.isShowing();
	}

}
