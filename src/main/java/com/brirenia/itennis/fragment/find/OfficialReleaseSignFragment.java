/*
 * Lets the user sign up for an official event: it shows the fee, recomputes the total as a count
 * is typed, validates the contact fields and seat limit, and submits after a rules dialog is
 * confirmed. initData reads the fee, currency, rate and seat count from the launching Intent, then
 * fillData fills the form from the user profile or a saved draft. Leaving through the action bar
 * stores a draft in TennezBuffer's LruCache under "offcial_reserve". A successful submit clears
 * that draft and opens PayMethodActivity with the order number.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbMathUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brirenia.itennis.api.request.find.OfficialSignRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.OfficialSignResponse;
import com.brirenia.itennis.bean.EventSignBean;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class OfficialReleaseSignFragment extends BaseFragment {
	@ViewInject(R.id.id_et_paramter)
	private EditText id_et_paramter;
	@ViewInject(R.id.id_et_note)
	private EditText id_et_note;
	@ViewInject(R.id.id_bt_apply)
	private Button id_bt_apply;

	/**
	 * Last parsed value of id_et_paramter, kept by the TextWatcher and reused by applEvent for the
	 * charged amount.
	 */
	private int mCount;
	private User user;
	/**
	 * Form values are copied into these fields in onClick so the dialog's confirm listener can
	 * pass them on later.
	 */
	private String id, fee, paramter, note, name, phone, email,curry,symbol;
	private double exchangeRate;

	private Dialog mProgressDialog;
	/**
	 * money is the fee parsed as an int and stays 0 when the "fee" extra is empty; people is the
	 * seat limit, defaulting to 0.
	 */
	private int money,people;
	private AlertDialog reporteditDailog;
	@ViewInject(R.id.reserve_money)
	private TextView reserve_money;

	@ViewInject(R.id.id_tv_sign_title)
	private TextView id_tv_sign_title;
	@ViewInject(R.id.id_et_name)
	private EditText id_et_name;
	@ViewInject(R.id.id_et_phone)
	private EditText id_et_phone;
	@ViewInject(R.id.id_et_email)
	private EditText id_et_email;

	/**
	 * Create the view.
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_official_release_sign_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	private void fillData() {
		id_et_name.setText(AbStrUtil.parseEmpty(user.getName()));
		id_et_phone.setText(AbStrUtil.parseEmpty(user.getPhone()));
		id_et_email.setText(user.getEmail());
		// A cached draft overrides the profile values just set, so a form left earlier comes back
		// as it was.
		if (TennezBuffer.getMyLruCache() != null && TennezBuffer.getMyLruCache().get("offcial_reserve") != null) {
			EventSignBean signBean = (EventSignBean) TennezBuffer.getMyLruCache().get("offcial_reserve");
			id_et_name.setText(AbStrUtil.parseEmpty(signBean.getName()));
			id_et_email.setText(AbStrUtil.parseEmpty(signBean.getEmail()));
			id_et_paramter.setText(signBean.getCount() + "");
			id_et_note.setText(AbStrUtil.parseEmpty(signBean.getNote()));
			id_et_phone.setText(AbStrUtil.parseEmpty(signBean.getPhone()));
		}
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.official_registrate_title),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						saveData();
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		// A missing "exchangeRate" extra defaults to 0, which then multiplies the amount handed to
		// the payment screen.
		id = getActivity().getIntent().getStringExtra("id");
		fee = getActivity().getIntent().getStringExtra("fee");
		symbol = getActivity().getIntent().getStringExtra("symbol");
		exchangeRate = getActivity().getIntent().getDoubleExtra("exchangeRate", 0);
		people = getActivity().getIntent().getIntExtra("peopleNum", 0);
		if(!TextUtils.isEmpty(fee)){
			money = Integer.parseInt(fee);
		}
		curry = getActivity().getIntent().getStringExtra("curry");
		this.user = UserDao.getInstance(context).getUser();
		String title = getActivity().getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			id_tv_sign_title.setText(title);
		}
		// Starts with the single fee, which matches a count of 0 because totals use mCount + 1.
		reserve_money.setText(new StringBuilder(String.valueOf(fee))
				.append(" ").append(curry).append("(")
				.append(symbol).append(")")
				.toString());

		id_et_paramter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The total covers the entered count plus one, e.g. fee 50 and count 2 give 50 * 3
				// = 150.
				mCount = 0;
				if (TextUtils.isEmpty(String.valueOf(s))) {
					mCount = 0;
				} else {
					mCount = Integer.parseInt(String.valueOf(s));
				}
				reserve_money.setText(AbMathUtil.round(money * (mCount+1), 2) + " " + curry + 
							"(" + symbol + ")");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runs after the watcher is attached, so restoring a draft count also recomputes
		// reserve_money and mCount.
		fillData();
	}

	@OnClick(R.id.id_bt_apply)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_bt_apply:
			name = id_et_name.getText().toString();
			phone = id_et_phone.getText().toString();
			email = id_et_email.getText().toString();
			paramter = id_et_paramter.getText().toString();
			note = id_et_note.getText().toString();
			if (TextUtils.isEmpty(name)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.input_name));
			}else if (TextUtils.isEmpty(phone)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.modify_phone_inputphone));
			}else if (TextUtils.isEmpty(email)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.modify_email_inputemail));
			}else if (!AbStrUtil.isMobileNo(phone)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.find_pwd_rightphone));
			}else if (!AbStrUtil.isEmail(email)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.find_pwd_rightemail));
			}else {
				// A blank count is treated as 0, so the applicant alone is checked against the
				// seat limit.
				if (TextUtils.isEmpty(paramter)) {
					paramter = "0";
				}
				int par = Integer.parseInt(paramter);
				// The request needs count + 1 seats, e.g. people 4 allows a count of 3 but rejects
				// 4.
				if ((par + 1) > people) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.over_seats));
				} else {
					showRuleDialog();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only reached once every field has passed validation; the submit happens solely from this
	 * dialog's confirm button.
	 */
	private void showRuleDialog() {
		// 弹出框布局
		View mView = View.inflate(context, R.layout.dialog_rule, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(mView);
		reporteditDailog = builder.create();
		reporteditDailog.setView(mView, 0, 0, 0, 0);
		reporteditDailog.show();

		Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
		Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
		TextView title = (TextView) mView.findViewById(R.id.tv_dialog_title);
		TextView et_name = (TextView) mView.findViewById(R.id.id_dialog_edit_report_content);
		et_name.setText(getResources().getString(R.string.Official_rule));
		title.setText(getResources().getString(R.string.about_official_rule));
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reporteditDailog.dismiss();
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applEvent(name, phone, email,paramter, note);
				reporteditDailog.dismiss();
			}
		});

	}

	/**
	 * The server amount is money * (mCount + 1) in the event's currency, while the payment screen
	 * gets that figure times exchangeRate.
	 */
	private void applEvent(String name, String phone, String email, String paramter, String note) {
		mProgressDialog = createLoadingDialog(context,
				getResources().getString(R.string.find_registrationing));
		mProgressDialog.show();
		OfficialSignRequest request = new OfficialSignRequest(user.getId(), id, name, phone, email,
				paramter, note,(money*(mCount+1))+"");
		request.start(context, new APIResponseHandler<OfficialSignResponse>() {
			@Override
			public void handleResponse(OfficialSignResponse response) {
				// The progress dialog is dismissed and the result handled only if the fragment
				// still has an activity and the dialog is still showing; a status other than 200
				// just closes the dialog.
				if (getActivity() != null && mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					if (response.getStatus() == 200) {
						String orderNo = response.getOrderNo();
						Intent intent = new Intent();
						intent.setClass(context, PayMethodActivity.class);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("money",(money * (mCount + 1)*exchangeRate)+"");
						intent.putExtra("curry", curry);
						intent.putExtra("symbol", symbol);
						// Drops the draft before leaving so a later visit starts from the profile
						// values.
						clearData();
						context.startActivity(intent);
						getActivity().finish();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					AbToastUtil.showCustomerToast(context,
							"Oops! System error. Please try again later.");
				}
			}
		});
	}

	/**
	 * Called from the action bar back handler; remove then put replaces any earlier draft, and
	 * exceptions are swallowed so leaving the screen always goes on.
	 */
	public void saveData() {
		try {
			EventSignBean signBean = new EventSignBean();
			signBean.setCount(id_et_paramter.getText().toString());
			signBean.setEmail(id_et_email.getText().toString());
			signBean.setName(id_et_name.getText().toString());
			signBean.setNote(id_et_note.getText().toString());
			signBean.setPhone(id_et_phone.getText().toString());
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("offcial_reserve");
				myLruCache.put("offcial_reserve", signBean);
			}
		} catch (Exception e) {

		}
	}

	public void clearData() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("offcial_reserve");
			}
		} catch (Exception e) {

		}
	}
}
