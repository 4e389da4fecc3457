/*
 * A callback pair used by CustomClickableSpan: one method handles taps, the other styles the
 * span's text.
 */
package com.brirenia.itennis.util;

import android.text.TextPaint;

public interface OnTextViewClickListener {
	void clickTextView();
	void setStyle(TextPaint ds);
}
