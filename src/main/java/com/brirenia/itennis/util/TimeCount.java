/*
 * A CountDownTimer that disables a send button and shows the remaining seconds on each tick, then
 * re-enables the button with a retry label when time runs out.
 */
package com.brirenia.itennis.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brirenia.itennis.R;

public class TimeCount extends CountDownTimer {
	private Context context;
	/**
	 * 发送按钮
	 */
	private TextView bt;

	public TimeCount(Context context, long millisInFuture,
			long countDownInterval, TextView bt) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.context = context;
		this.bt = bt;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		// No UI update happens if the timer was built with a null context or button.
		if (context != null && bt != null) {
			bt.setEnabled(true);
			bt.setText(R.string.register_fragment_button_afresh_get);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		if (context != null && bt != null) {
			bt.setEnabled(false);
			// Seconds use integer division, so 59,999 ms shows 59. The number is passed to
			// String.format as a String.
			bt.setText(String.format(context.getResources().getString(
					R.string.register_fragment_dynamic_code_text), millisUntilFinished / 1000 + ""));
		}
	}
}
