/*
 * Binds each account balance entry to a list row and lets the user delete entries with a button on
 * each row. The flag field, set from outside, decides whether that delete button is shown; while
 * it is on, every bound row plays a slide-in animation on the button. Tapping the button sends a
 * delete request with the entry's id. On status 200 with data, the entry is removed from the
 * adapter's list and the list redraws; every other outcome shows a toast.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.account.DeletedAccountItemRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.DeletedAccountItemResponse;
import com.brirenia.itennis.bean.MyAccountBalanceDetailsData;

import java.util.List;

/**账户明细适配器
 * @ClassName: AccountDetailsAdapter
 */
public class AccountDetailsAdapter extends CommonAdapter<MyAccountBalanceDetailsData> {
	/**
	 * Edit-mode switch read on each bind and again when the slide animation ends, so a change
	 * shows on a row once that row is rebound, for example after notifyDataSetChanged.
	 */
	private boolean flag;
	 
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public AccountDetailsAdapter(Context context, List<MyAccountBalanceDetailsData> datas, int layoutId,AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, final MyAccountBalanceDetailsData t) {
		
		TextView item_account_details_content= holder.getView(R.id.item_account_details_content);
		TextView item_account_details_time=holder.getView(R.id.item_account_details_time);
		final TextView item_account_details_money=holder.getView(R.id.item_account_details_money);
		TextView item_account_details_title=holder.getView(R.id.item_account_details_title);
		
		final ImageView item_account_details_deleted=holder.getView(R.id.item_account_details_deleted);
		
		// Visibility is set on every bind, not only when flag is on, because row views are
		// recycled and would otherwise keep the button state of an earlier row.
		item_account_details_deleted.setVisibility(flag?View.VISIBLE:View.GONE);
		
		if(flag){ 
			Animation slideAnimation = AnimationUtils.loadAnimation(context, R.anim.base_slide_left_in);
			item_account_details_deleted.startAnimation(slideAnimation);
			// The end callback reads flag again, so if edit mode is switched off while the slide
			// runs, the button finishes hidden.
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					item_account_details_deleted.setVisibility(flag?View.VISIBLE:View.GONE);
				}
			});
		}
		
		item_account_details_deleted.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The final entry t is captured, so the callback removes the entry that was tapped
				// even if this row view has since been reused for another entry.
				DeletedAccountItemRequest request=new DeletedAccountItemRequest(t.getId());
				
				request.start(context, new APIResponseHandler<DeletedAccountItemResponse>() {

					@Override
					public void handleResponse(DeletedAccountItemResponse response) {
						// Skips all UI work when the adapter's context is null by the time the
						// response arrives.
						if(context!=null){
							if (response.getStatus()==200 && response.getData()!=null) {
								mDatas.remove(t);
								AccountDetailsAdapter.this.notifyDataSetChanged();
							}else if(response.getStatus()==201){
								// Status 201 shows the localized resource message; any other
								// status except a 200 with data falls through to the fixed English
								// text.
								AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.system_eror));
							}else {
								AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
							}
						}
					}

					@Override
					public void handleError(String errorCode, String errorMessage) {
						if(context!=null){
							// A null or empty server message is replaced by the generic English
							// error text.
							AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
						}
					}
				});
	
			}
		});

		// Falls back to the name when content is empty, so content "" with name "Top-up" shows
		// "Top-up" in both this view and the title.
		item_account_details_content.setText( TextUtils.isEmpty(t.getContent())?AbStrUtil.parseEmpty(t.getName()):t.getContent());
		item_account_details_time.setText(AbStrUtil.parseEmpty(t.getDate()));
		
		// Currency abbreviation and price joined by a space, e.g. "USD" and 10.5 give "USD 10.5";
		// the price is turned into a string before parseEmpty.
		item_account_details_money.setText(AbStrUtil.parseEmpty(t.getAbbreviate())+" "+AbStrUtil.parseEmpty(t.getPrice()+""));
		item_account_details_title.setText(AbStrUtil.parseEmpty(t.getName()));  
	}
 
}
