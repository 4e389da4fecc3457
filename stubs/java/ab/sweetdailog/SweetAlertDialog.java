/* Stand-in for AndBase's copy of SweetAlertDialog (no registry serves AndBase): only the members
 * this app calls. Its views are built in code. */
package ab.sweetdailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert dialog: a mark for its type, a title, a message, a confirm button and an optional
 * cancel button. The setters return the dialog. A button with no listener dismisses the dialog;
 * a button with a listener leaves that to the listener.
 */
public class SweetAlertDialog extends Dialog {

	/** Type: a plain message (no mark). */
	public static final int NORMAL_TYPE = 0;
	/** Type: the action succeeded (a green tick). */
	private static final int SUCCESS_TYPE = 2;
	/** Type: ask before acting (an orange exclamation mark). */
	public static final int WARNING_TYPE = 3;

	private final TextView titleView;
	private final TextView contentView;
	private final Button confirmButton;
	private final Button cancelButton;

	private OnSweetClickListener confirmListener;
	private OnSweetClickListener cancelListener;

	/**
	 * Click callback of the dialog's buttons.
	 */
	public static interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/**
	 * Builds the dialog; the type (0 normal, 2 success, 3 warning) chooses the mark above the title.
	 */
	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(20);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(280));
		GradientDrawable card = new GradientDrawable();
		card.setColor(Color.WHITE);
		card.setCornerRadius(dp(6));
		root.setBackground(card);

		TextView markView = new TextView(context);
		markView.setGravity(Gravity.CENTER);
		markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		markView.setTypeface(Typeface.DEFAULT_BOLD);
		if (alertType == SUCCESS_TYPE) {
			markView.setText("\u2713");
			markView.setTextColor(Color.rgb(0xa5, 0xdc, 0x86));
		} else if (alertType == WARNING_TYPE) {
			markView.setText("!");
			markView.setTextColor(Color.rgb(0xf8, 0xbb, 0x86));
		} else {
			markView.setVisibility(View.GONE);
		}
		root.addView(markView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTextColor(Color.rgb(0x57, 0x57, 0x57));
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		contentView = new TextView(context);
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setTextColor(Color.rgb(0x79, 0x79, 0x79));
		contentView.setPadding(0, dp(8), 0, dp(8));
		contentView.setVisibility(View.GONE);
		root.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, dp(12), 0, 0);

		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelParams.rightMargin = dp(10);
		buttons.addView(cancelButton, cancelParams);

		confirmButton = new Button(context);
		confirmButton.setText(android.R.string.ok);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(SweetAlertDialog.this);
				} else {
					// With no listener, both buttons close the dialog at once in this stub; the
					// library's dialog first plays its closing animation through
					// dismissWithAnimation.
					dismiss();
				}
			}
		});
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		root.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * Sets the title; empty text hides it.
	 */
	public SweetAlertDialog setTitleText(String text) {
		titleView.setText(text);
		titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * Sets the message; empty text hides it.
	 */
	public SweetAlertDialog setContentText(String text) {
		contentView.setText(text);
		contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * Sets the confirm button's text; empty text keeps "OK".
	 */
	public SweetAlertDialog setConfirmText(String text) {
		if (!TextUtils.isEmpty(text)) {
			confirmButton.setText(text);
		}
		return this;
	}

	/**
	 * Sets the cancel button's text and shows the button; empty text keeps "Cancel".
	 */
	public SweetAlertDialog setCancelText(String text) {
		if (!TextUtils.isEmpty(text)) {
			cancelButton.setText(text);
		}
		cancelButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Shows or hides the cancel button.
	 */
	public SweetAlertDialog showCancelButton(boolean show) {
		cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Called when the confirm button is tapped, in place of dismissing.
	 */
	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}

	/**
	 * Called when the cancel button is tapped, in place of dismissing.
	 */
	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelListener = listener;
		return this;
	}

	private int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics()));
	}
}
