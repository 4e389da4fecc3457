/*
 * Takes a top-up amount, asks the server to create a top-up order for the stored user, and hands
 * that order to the payment method screen. initData reads the user and sets the action bar, the
 * button checks the input, and doAmount shows a loading dialog while the request runs. On success
 * the order gets the entered amount, is sent as the "data" extra, and this screen finishes.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.TopUpMehthodActivity;
import com.brirenia.itennis.api.request.account.TopupCountRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.TopupAccountResponse;
import com.brirenia.itennis.bean.Order;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class TopUpFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_topup_account)
	private EditText et_amount;

	/**
	 * Kept as a field so both callbacks can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Set only when a nonzero amount is accepted; the success callback copies it onto the returned
	 * order.
	 */
	private double amount;
	private User currUser;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_topup_layout, null);
		ViewUtils.inject(this, view);
		// Nothing needs loading before the form can be shown.
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
		setActionBarDefault(getResources().getString(R.string.Top_up_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

	}

	@OnClick({ R.id.id_frag_topup_btn })
	public void mclick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_topup_btn:
			// Empty or unparsable input (such as ".") and an amount equal to zero are refused
			// with a prompt, and no request is sent.
			double parsed = 0;
			try {
				parsed = Double.parseDouble(et_amount.getText().toString());
			} catch (NumberFormatException e) {
				// counts as no amount
			}
			if (parsed == 0) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_amount));
			} else {
				amount = parsed;
				doAmount();
			}
			break;
		}
	}

	private void doAmount() {
		dialog = createLoadingDialog(context, getResources().getString(R.string.order_sunmit));
		dialog.show();
		// currUser comes from initData, which must have run before the button can be pressed.
		TopupCountRequest request = new TopupCountRequest(currUser.getId(), amount);
		request.start(context, new APIResponseHandler<TopupAccountResponse>() {

			@Override
			public void handleResponse(TopupAccountResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A reply other than status 200 with data closes the dialog and leaves the user on
				// this screen with no message.
				if (response.getStatus() == 200 && response.getData() != null) {
					Order order = response.getData();
					// The order is given the entered amount so the next screen receives it.
					order.setAmount(amount);
					Intent intent = new Intent(context,TopUpMehthodActivity.class);
					intent.putExtra("data", order);
					startActivity(intent);
					// Finishing here means the back button from the payment method screen does not
					// return to this form.
					getActivity().finish();

				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});

	}
}
