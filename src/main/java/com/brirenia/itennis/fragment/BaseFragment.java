/*
 * Android support-library fragment base that wraps every page in one shared layout of title bar,
 * spinner and content frame. onAttach keeps the activity as context. onCreateView inflates
 * frag_base, finds its views, places the subclass's initView result in the content frame and then
 * calls initData, all before the view is returned. The title-bar setters need the views found in
 * onCreateView, so they must run after it, while setContentShown quietly does nothing before then.
 * The dialog helpers build loading, question and warning dialogs.
 */
package com.brirenia.itennis.fragment;

import ab.sweetdailog.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.itennis.R;

/**
 * Base of the app's pages. The page is a title bar (hidden until a page sets it up), then a
 * loading spinner and the page's own view from {@link #initView(LayoutInflater)}. The content
 * stays hidden behind the spinner until the page calls {@link #setContentShown(boolean)} with
 * true, normally once its first answer or error has arrived.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, or from getActivity in onCreateView if still null; the two SweetAlertDialog
	 * helpers use it.
	 */
	protected Context context;
	/** The page's own view, as returned by initView. */
	protected View rootView;

	/**
	 * These views are found in onCreateView and are null before it.
	 */
	private View titleBar;
	private TextView titleBack;
	private TextView titleText;
	private ImageView titleRightImg;
	private TextView titleRightText;
	private View progressView;
	private FrameLayout contentLayout;

	/**
	 * Builds the page's own view. It may already call setContentShown.
	 */
	protected abstract View initView(LayoutInflater inflater);

	/**
	 * Runs once the page's view is in place: title bar, listeners, first requests.
	 */
	protected abstract void initData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to the host activity when onAttach left context null.
		if (context == null) {
			context = getActivity();
		}
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself; adding it here too would give the view two parents.
		View view = inflater.inflate(R.layout.frag_base, container, false);
		titleBar = view.findViewById(R.id.base_title_bar);
		titleBack = (TextView) view.findViewById(R.id.base_title_back);
		titleText = (TextView) view.findViewById(R.id.base_title_text);
		titleRightImg = (ImageView) view.findViewById(R.id.base_title_right_img);
		titleRightText = (TextView) view.findViewById(R.id.base_title_right_text);
		progressView = view.findViewById(R.id.base_progress);
		contentLayout = (FrameLayout) view.findViewById(R.id.base_content);
		// The back label is set once here; later title calls only change its listener and
		// visibility.
		titleBack.setText(R.string.back);

		// initView runs after the views are found, so a setContentShown call from inside initView
		// already takes effect.
		rootView = initView(inflater);
		// A null view leaves the content frame empty, and initData still runs.
		if (rootView != null) {
			contentLayout.addView(rootView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// Runs before onCreateView returns, so the page's view is not yet attached to the fragment
		// and getView() still returns null here.
		initData();
		return view;
	}

	/**
	 * Shows the content and hides the spinner, or the reverse.
	 */
	public void setContentShown(boolean shown) {
		// Before onCreateView these views are null and the call is ignored, so it has no lasting
		// effect until repeated later.
		if (contentLayout == null || progressView == null) {
			return;
		}
		// GONE rather than INVISIBLE, so the hidden part takes no room in the layout.
		contentLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
		progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the title bar with a title. The back button shows only with a listener; the right
	 * icon only when an icon is given, calling rightListener on a tap.
	 */
	public void setActionBarDefault(String title, View.OnClickListener backListener,
			Integer rightIcon, View.OnClickListener rightListener) {
		// Must run after onCreateView, as titleBar and the other title views are null before it.
		showTitleBar(title, backListener);
		// Hides a text button that an earlier setActionBarRight may have shown, so the two
		// right-side styles never show at once.
		titleRightText.setVisibility(View.GONE);
		if (rightIcon != null) {
			titleRightImg.setImageResource(rightIcon);
			titleRightImg.setOnClickListener(rightListener);
			titleRightImg.setVisibility(View.VISIBLE);
		} else {
			// Clears the listener so a hidden icon keeps no old click handler.
			titleRightImg.setOnClickListener(null);
			titleRightImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the title bar in the given background colour, with a title, a back button (when a
	 * listener is given) and a text button on the right.
	 */
	public void setActionBarRight(String title, String rightText,
			View.OnClickListener backListener, int colorRes,
			View.OnClickListener rightListener) {
		showTitleBar(title, backListener);
		// colorRes must be a colour resource id, not an ARGB value, or getColor throws
		// Resources.NotFoundException. setActionBarDefault never resets this background, so the
		// colour stays for later title calls.
		titleBar.setBackgroundColor(getResources().getColor(colorRes));
		titleRightImg.setVisibility(View.GONE);
		titleRightText.setText(rightText);
		titleRightText.setOnClickListener(rightListener);
		titleRightText.setVisibility(View.VISIBLE);
	}

	private void showTitleBar(String title, View.OnClickListener backListener) {
		titleBar.setVisibility(View.VISIBLE);
		titleText.setText(title);
		if (backListener != null) {
			titleBack.setOnClickListener(backListener);
			titleBack.setVisibility(View.VISIBLE);
		} else {
			titleBack.setOnClickListener(null);
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			titleBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A dialog with a spinner and the message, not shown yet.
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		// Inflated with a null parent, so layout_ attributes on the XML root are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading_layout, null);
		TextView msgView = (TextView) view.findViewById(R.id.id_dialog_loading_msg);
		msgView.setText(msg);
		// Built on the context passed in, not the field, so the caller chooses the owning context
		// and must show and dismiss the dialog itself.
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Outside touches do not close it, but the back key still can, as setCancelable is left at
		// its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Shows a question with a confirm and a cancel button. The listeners close the dialog
	 * themselves.
	 */
	public void showBaseDialog(String content, String confirmText,
			SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
			SweetAlertDialog.OnSweetClickListener cancelListener) {
		// Uses the context field, so onAttach or onCreateView must have set it first.
		SweetAlertDialog dialog = new SweetAlertDialog(context,
				SweetAlertDialog.NORMAL_TYPE);
		dialog.setContentText(content);
		dialog.setConfirmText(confirmText);
		dialog.setConfirmClickListener(confirmListener);
		dialog.showCancelButton(true);
		dialog.setCancelText(cancelText);
		dialog.setCancelClickListener(cancelListener);
		dialog.show();
	}

	/**
	 * Shows a warning with a title, a message, a confirm and a cancel button. The listeners close
	 * the dialog themselves.
	 */
	public void showWarningDialog2(String title, String content, String confirmText,
			SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
			SweetAlertDialog.OnSweetClickListener cancelListener) {
		SweetAlertDialog dialog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setConfirmText(confirmText);
		dialog.setConfirmClickListener(confirmListener);
		dialog.showCancelButton(true);
		dialog.setCancelText(cancelText);
		dialog.setCancelClickListener(cancelListener);
		dialog.show();
	}
}
