/*
 * A plain EditText under its own class name: the three constructors pass straight to the
 * superclass and no behaviour is changed.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Multi-line text box for the body of a post.
 */
public class NoteContentEditText extends EditText {

	public NoteContentEditText(Context context) {
		super(context);
	}

	public NoteContentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoteContentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
