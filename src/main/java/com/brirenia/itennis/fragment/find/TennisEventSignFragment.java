/*
 * Shows an event sign-up form, prefilled from the stored user and then overridden by a saved draft
 * under "event_sign". The per-person fee, seat limit, currency and exchange rate come from the
 * intent. The number typed in the participant field drives a running total of money * (mCount +
 * 1). Apply validates the fields and seat capacity, then shows a rules dialog whose confirm button
 * sends the registration. On status 200 it opens PayMethodActivity with the order number and the
 * converted amount, clears the draft and finishes. The back action saves the draft, and onResume
 * reapplies the language chosen in shared preferences.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbMathUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.api.request.find.TennisRegisterRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.TennisRegisterResponse;
import com.brirenia.itennis.bean.EventSignBean;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.Locale;

public class TennisEventSignFragment extends BaseFragment {

	@ViewInject(R.id.id_et_name)
	private EditText id_et_name;

	@ViewInject(R.id.id_et_phone)
	private EditText id_et_phone;

	@ViewInject(R.id.id_et_email)
	private EditText id_et_email;

	@ViewInject(R.id.id_et_paramter)
	private EditText id_et_paramter;

	@ViewInject(R.id.id_et_note)
	private EditText id_et_note;

	@ViewInject(R.id.id_bt_apply)
	private Button id_bt_apply;

	@ViewInject(R.id.id_tv_sign_title)
	private TextView id_tv_sign_title;

	@ViewInject(R.id.reserve_money)
	private TextView reserve_money;

	/**
	 * Number typed in the participant field, updated on each text change; the seat check and every
	 * total use mCount + 1.
	 */
	private int mCount;

	private String name;

	private String phone;

	private String email;

	private String paramter;

	/**
	 * Seat limit from the "peopleNum" extra, 0 when absent.
	 */
	private int people;

	/**
	 * Per-person fee parsed from the "fee" extra as an integer; a fee of "50" gives 50.
	 */
	private int money;

	private String note;

	private String id;

	private String fee;

	private User user;

	private Dialog mProgressDialog;

	private String curry;

	private String symbol;

	/**
	 * Defaults to 0 when the extra is absent; it scales only the amount passed to the payment
	 * screen.
	 */
	private double exchangeRate;

	private AlertDialog reporteditDailog;

	/**
	 * resources, config and dm are captured in initData and reused in onResume.
	 */
	private Resources resources;

	private Configuration config;

	private DisplayMetrics dm;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_tennis_event_sign_layout,
				null);
		ViewUtils.inject(this, view);
		setContentShown(true);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 应用语言
		String strLanguage = AbSharedUtil.getString(context, "language");
		// "en" selects US English and "cn" selects simplified Chinese; any other value leaves the
		// configured locale as it is before updateConfiguration runs.
		if (strLanguage.equals("en")) {
			config.locale = Locale.US;
		} else if (strLanguage.equals("cn")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		resources.updateConfiguration(config, dm);

	}

	/**
	 * User values fill name, phone and email first; a cached draft then overwrites all five
	 * fields. Setting the participant text also fires the watcher, so the total matches the
	 * restored count.
	 */
	private void fillData() {
		id_et_name.setText(user.getName());
		id_et_phone.setText(user.getPhone());
		id_et_email.setText(AbStrUtil.parseEmpty(user.getEmail()));
		if (TennezBuffer.getMyLruCache() != null
				&& TennezBuffer.getMyLruCache().get("event_sign") != null) {
			EventSignBean signBean = (EventSignBean) TennezBuffer
					.getMyLruCache().get("event_sign");
			id_et_name.setText(AbStrUtil.parseEmpty(signBean.getName()));
			id_et_email.setText(AbStrUtil.parseEmpty(signBean.getEmail()));
			id_et_paramter.setText(signBean.getCount() + "");
			id_et_note.setText(AbStrUtil.parseEmpty(signBean.getNote()));
			id_et_phone.setText(AbStrUtil.parseEmpty(signBean.getPhone()));
		}
	}

	@Override
	protected void initData() {
		resources = getResources();
		config = resources.getConfiguration(); // 获得设置对象
		dm = resources.getDisplayMetrics();
		Locale locale = config.locale;
		setActionBarDefault(getResources().getString(R.string.activity_join_title), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveData();
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		id = getActivity().getIntent().getStringExtra("id");
		fee = getActivity().getIntent().getStringExtra("fee");
		curry = getActivity().getIntent().getStringExtra("curry");
		exchangeRate = getActivity().getIntent().getDoubleExtra("exchangeRate",
				0);
		symbol = getActivity().getIntent().getStringExtra("symbol");

		people = getActivity().getIntent().getIntExtra("peopleNum", 0);
		money = Integer.parseInt(fee);
		user = UserDao.getInstance(context).getUser();
		String title = getActivity().getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			id_tv_sign_title.setText(title);
		}
		// Before any participant count is typed, the display shows the single-person fee followed
		// by the currency code and, in parentheses, the symbol.
		reserve_money.setText(fee + " " + curry + "(" + symbol + ")");
		id_et_paramter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text counts as 0, otherwise the text is parsed. With money 50, typing "2"
				// shows 50 * 3 = 150 rounded to two decimals.
				mCount = 0;
				if (TextUtils.isEmpty(String.valueOf(s))) {
					mCount = 0;
				} else {
					mCount = Integer.parseInt(String.valueOf(s));
				}
				reserve_money.setText(AbMathUtil.round(money * (mCount + 1), 2)
						+ " " + curry + "(" + symbol + ")");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Called after the watcher is attached, so a restored count updates the total.
		fillData();
	}

	@OnClick({ R.id.id_bt_apply })
	public void onClick(View v) {
		if (v.getId() == R.id.id_bt_apply) {
			name = id_et_name.getText().toString();
			phone = id_et_phone.getText().toString();
			email = id_et_email.getText().toString();
			paramter = id_et_paramter.getText().toString();
			note = id_et_note.getText().toString();

			// The checks run in order: name, phone and email present, then phone format, then
			// email format; only the first failure is toasted.
			if (TextUtils.isEmpty(name)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.input_name));
			} else if (TextUtils.isEmpty(phone)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.modify_phone_inputphone));
			} else if (TextUtils.isEmpty(email)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.modify_email_inputemail));
			} else if (!AbStrUtil.isMobileNo(phone)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.find_pwd_rightphone));
			} else if (!AbStrUtil.isEmail(email)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.find_pwd_rightemail));
			} else {
				// An empty field counts as 0. With people 3, a value of 2 passes because 3 is not
				// above 3, while 3 is rejected; with people 0 every attempt is rejected.
				if (TextUtils.isEmpty(paramter)) {
					paramter = "0";
				}
				int par = Integer.parseInt(paramter);
				if (par + 1 > people) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.over_seats));
				} else {
					showDialog();
				}
			}
		}
	}

	/**
	 * Shows the rules text; only the confirm button sends the registration, and cancel just closes
	 * the dialog.
	 */
	private void showDialog() {
		View mView = View.inflate(context, R.layout.dialog_rule, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(mView);
		reporteditDailog = builder.create();
		reporteditDailog.setView(mView, 0, 0, 0, 0);
		reporteditDailog.show();
		Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
		Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
		TextView title = (TextView) mView.findViewById(R.id.tv_dialog_title);
		TextView et_name = (TextView) mView
				.findViewById(R.id.id_dialog_edit_report_content);
		et_name.setText(getResources().getString(R.string.tennes_rule));
		title.setText(getResources().getString(R.string.about_tennis_rule));

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reporteditDailog.dismiss();
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the values captured when Apply was clicked, not the current field
				// contents.
				applEvent(name, phone, email, paramter, note);
				reporteditDailog.dismiss();
			}
		});

	}

	/**
	 * Shows a loading dialog, then sends mCount as the extra count and money * (mCount + 1) as the
	 * total in the event's own currency, before conversion.
	 */
	private void applEvent(String name, String phone, String email,
			String paramter, String note) {

		mProgressDialog = createLoadingDialog(context, getResources()
				.getString(R.string.find_registrationing));
		mProgressDialog.show();

		TennisRegisterRequest request = new TennisRegisterRequest(user.getId(),
				id, name, phone, email, "" + mCount, note, money * (mCount + 1)
						+ "");
		request.start(context, new APIResponseHandler<TennisRegisterResponse>() {

			@Override
			public void handleResponse(TennisRegisterResponse response) {
				if (getActivity() == null) {
					return;
				}
				// The response is acted on only while the loading dialog is still showing. A
				// non-200 status, or a dialog that has already closed, falls through to the
				// failure toast below.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					if (response.getStatus() == 200) {
						String orderNo = response.getOrderNo();
						Intent intent = new Intent();
						intent.setClass(context, PayMethodActivity.class);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("money",
								(money * (mCount + 1) * exchangeRate) + "");
						intent.putExtra("curry", curry);
						intent.putExtra("symbol", symbol);
						// The draft is dropped before leaving, so a later visit starts from the
						// user's data.
						clearData();
						context.startActivity(intent);
						getActivity().finish();
						return;
					}

				}
				AbToastUtil
						.showCustomerToast(context, getResources().getString(
								R.string.event_failure));
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The error toast appears only if the loading dialog was still up.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					AbToastUtil.showCustomerToast(context,
							"Oops! System error. Please try again later.");
				}
			}
		});

	}

	/**
	 * Called from the back action. It replaces any earlier draft with all five fields as typed,
	 * keeping the count as raw text; any exception is ignored.
	 */
	public void saveData() {
		try {
			EventSignBean signBean = new EventSignBean();
			signBean.setCount(id_et_paramter.getText().toString());
			signBean.setEmail(id_et_email.getText().toString());
			signBean.setName(id_et_name.getText().toString());
			signBean.setNote(id_et_note.getText().toString());
			signBean.setPhone(id_et_phone.getText().toString());
			LruCache<String, Object> lruCache = TennezBuffer.getMyLruCache();
			if (lruCache != null) {
				lruCache.remove("event_sign");
				lruCache.put("event_sign", signBean);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called once an order number has been received, so fillData will not restore a completed
	 * sign-up.
	 */
	public void clearData() {
		try {
			LruCache<String, Object> lruCache = TennezBuffer.getMyLruCache();
			if (lruCache != null) {
				lruCache.remove("event_sign");
			}
		} catch (Exception e) {
		}
	}
}
