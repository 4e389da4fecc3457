/* Stand-in for AndBase's AbDialogUtil (no registry serves AndBase): only the members this app calls.
 * The pickers are built in code from android.widget.NumberPicker. */
package ab.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.model.ChoiceDate;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popups and dialogs. A popup shown here is remembered by its content view until it closes, so
 * that {@link #removeDialog(View)} can close it from that view.
 */
public class AbDialogUtil {

	/** Open popups by content view. */
	private static final Map<View, PopupWindow> popups = new HashMap<View, PopupWindow>();

	/** The picker popup shown last; showDate() and showDateHour() read its wheels. */
	private static MyPop currentDatePop;

	/**
	 * Shows the content view in a popup of the given width dropping down from the anchor view
	 * (a filter list under its tab). Touching outside closes it.
	 */
	public static PopupWindow showPopWindow(Context context, View anchor, View contentView,
			int width) {
		PopupWindow popup = createPopup(contentView, width);
		popup.showAsDropDown(anchor);
		return popup;
	}

	/**
	 * Shows the content view in a popup of the given width at the bottom of the window that
	 * holds the parent view (a sheet of actions). Touching outside closes it.
	 */
	public static PopupWindow showPopWindow2(Context context, View parent, View contentView,
			int width) {
		PopupWindow popup = createPopup(contentView, width);
		popup.setAnimationStyle(android.R.style.Animation_InputMethod);
		popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return popup;
	}

	/**
	 * Closes the popup whose content is the view (or holds the view); nothing happens when no
	 * open popup shows it.
	 */
	public static void removeDialog(View view) {
		PopupWindow popup = null;
		View content = null;
		for (View v = view; v != null; ) {
			popup = popups.get(v);
			if (popup != null) {
				content = v;
				break;
			}
			ViewParent parent = v.getParent();
			v = parent instanceof View ? (View) parent : null;
		}
		if (popup == null) {
			return;
		}
		popups.remove(content);
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Shows a small notice dialog with an icon (a drawable id; 0 for none) and a message.
	 * Tapping it or outside it closes it.
	 */
	public static Dialog showRefreshDialog(Context context, int iconResId, String message) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		int pad = dp(context, 20);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(context, 200));
		root.setBackgroundColor(Color.WHITE);
		if (iconResId != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconResId);
			root.addView(icon, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(0, dp(context, 8), 0, 0);
		text.setText(message);
		root.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(root);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows a warning dialog with a title, a message, a confirm button and a cancel button, each
	 * button calling its listener.
	 */
	public static SweetAlertDialog showWarningDialog2(Context context, String title,
			String content, String confirmText,
			SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
			SweetAlertDialog.OnSweetClickListener cancelListener) {
		SweetAlertDialog dialog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(AbStrUtil.parseEmpty(title));
		dialog.setContentText(AbStrUtil.parseEmpty(content));
		dialog.setConfirmText(AbStrUtil.parseEmpty(confirmText));
		dialog.setConfirmClickListener(confirmListener);
		dialog.showCancelButton(true);
		dialog.setCancelText(AbStrUtil.parseEmpty(cancelText));
		dialog.setCancelClickListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows, at the bottom of the parent's window, the content view (the caller's cancel and
	 * confirm buttons) above wheels for year, month, day, hour and minute set to now.
	 */
	public static MyPop showDatePopWindow(Context context, View contentView, View parent) {
		return showPickers(context, contentView, parent, true, true, true);
	}

	/**
	 * As {@link #showDatePopWindow}, with wheels for year, month and day only.
	 */
	public static MyPop showDatePopWindowDate(Context context, View contentView, View parent) {
		return showPickers(context, contentView, parent, true, false, false);
	}

	/**
	 * As {@link #showDatePopWindow}, with a wheel for the hour (0 to 23) only.
	 */
	public static MyPop showDatePopWindowHour(Context context, View contentView, View parent) {
		return showPickers(context, contentView, parent, false, true, false);
	}

	/**
	 * What the wheels of the picker popup shown last are set to; null if none was shown.
	 */
	public static ChoiceDate showDate() {
		return currentDatePop == null ? null : currentDatePop.readChoice();
	}

	/**
	 * What the wheels of the hour popup shown last are set to (the hour in getHour()); null if
	 * none was shown.
	 */
	public static ChoiceDate showDateHour() {
		return showDate();
	}

	/**
	 * A picker popup and its wheels.
	 */
	public static class MyPop {

		private PopupWindow popupWindow;
		private NumberPicker yearPicker;
		private NumberPicker monthPicker;
		private NumberPicker dayPicker;
		private NumberPicker hourPicker;
		private NumberPicker minutePicker;

		private MyPop() {
		}

		/**
		 * The popup window holding the wheels.
		 */
		public PopupWindow getPopupWindow() {
			return popupWindow;
		}

		private ChoiceDate readChoice() {
			return new ChoiceDate(
					yearPicker == null ? null : String.valueOf(yearPicker.getValue()),
					twoDigits(monthPicker), twoDigits(dayPicker), twoDigits(hourPicker),
					twoDigits(minutePicker));
		}

		/** Sets the day wheel's last day to the length of the chosen month. */
		private void fitDays() {
			if (dayPicker == null) {
				return;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
			int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (dayPicker.getValue() > days) {
				dayPicker.setValue(days);
			}
			dayPicker.setMaxValue(days);
		}
	}

	private static MyPop showPickers(Context context, View contentView, View parent,
			boolean date, boolean hour, boolean minute) {
		final MyPop myPop = new MyPop();
		Calendar now = Calendar.getInstance();

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		box.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		if (date) {
			int year = now.get(Calendar.YEAR);
			myPop.yearPicker = addWheel(context, wheels, year, year + 10, year, false);
			myPop.monthPicker = addWheel(context, wheels, 1, 12, now.get(Calendar.MONTH) + 1,
					true);
			myPop.dayPicker = addWheel(context, wheels, 1,
					now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH),
					true);
			NumberPicker.OnValueChangeListener refit = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					myPop.fitDays();
				}
			};
			myPop.yearPicker.setOnValueChangedListener(refit);
			myPop.monthPicker.setOnValueChangedListener(refit);
		}
		if (hour) {
			myPop.hourPicker = addWheel(context, wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY), true);
		}
		if (minute) {
			myPop.minutePicker = addWheel(context, wheels, 0, 59, now.get(Calendar.MINUTE), true);
		}
		box.addView(wheels, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(android.R.style.Animation_InputMethod);
		remember(contentView, popup);
		myPop.popupWindow = popup;
		currentDatePop = myPop;
		popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return myPop;
	}

	private static NumberPicker addWheel(Context context, LinearLayout wheels, int min, int max,
			int value, boolean wrap) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setWrapSelectorWheel(wrap);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if (max < 100) {
			picker.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int v) {
					return String.format(Locale.US, "%02d", v);
				}
			});
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = dp(context, 6);
		params.leftMargin = margin;
		params.rightMargin = margin;
		wheels.addView(picker, params);
		return picker;
	}

	private static PopupWindow createPopup(View contentView, int width) {
		PopupWindow popup = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		remember(contentView, popup);
		return popup;
	}

	/** Keeps the popup under its content view until it closes. */
	private static void remember(final View contentView, final PopupWindow popup) {
		popups.put(contentView, popup);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popups.get(contentView) == popup) {
					popups.remove(contentView);
				}
			}
		});
	}

	private static String twoDigits(NumberPicker picker) {
		return picker == null ? null : String.format(Locale.US, "%02d", picker.getValue());
	}

	private static int dp(Context context, float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));
	}
}
