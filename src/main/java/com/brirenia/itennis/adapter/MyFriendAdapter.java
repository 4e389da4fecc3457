/*
 * Binds each friend row's head photo and name, and for users whose status is "2" shows an agree
 * button with a hint text. Tapping the button calls AgreeFriendPost, which sends the logged-in
 * user's id and the friend's id to the server. On a 200 status the callback hides that row's
 * button and hint; on any other outcome it shows a toast. The button and hint captured in the
 * click listener are the same views the callback later hides.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.myfriend.AgreeFriendRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class MyFriendAdapter extends CommonAdapter<User> {
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	public MyFriendAdapter(Context context, List<User> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, final User t) {
		CircleImageView imgHeadview = (CircleImageView) holder.getView(R.id.id_item_friendlist_img);
		TextView tvname = (TextView) holder.getView(R.id.id_item_friendlist_nametv);
		final TextView hinttv = (TextView) holder.getView(R.id.id_item_friendlist_hint_tv);
		Utils.setHeadPhoto(mImageLoader, imgHeadview, AbStrUtil.parseEmpty(t.getHeadPhoto()));
		tvname.setText(AbStrUtil.parseEmpty(t.getName()));
        final Button id_item_friendlist_btn = (Button) holder.getView(R.id.id_item_friendlist_btn);
        // Button, listener and hint are reset on every bind, so a row view filled earlier for a
        // status "2" user cannot keep a visible button or a listener bound to that other user.
        id_item_friendlist_btn.setVisibility(View.GONE);
        id_item_friendlist_btn.setOnClickListener(null);
        hinttv.setVisibility(View.GONE);
        // A null or empty status, "1", or any value other than "2" leaves both button and hint
        // hidden.
        if(!AbStrUtil.isEmpty(t.getStatus())){
        	if(t.getStatus().equals("1")){
        		id_item_friendlist_btn.setVisibility(View.GONE);
    		}else if(t.getStatus().equals("2")){
    			id_item_friendlist_btn.setText(context.getResources().getString(R.string.friend_agree));
    			id_item_friendlist_btn.setVisibility(View.VISIBLE);
    			hinttv.setVisibility(View.VISIBLE);
    			// The listener closes over this bind's User and views, so a tap always agrees to
    			// the user shown when the row was bound.
    			id_item_friendlist_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AgreeFriendPost(t.getId(), id_item_friendlist_btn, hinttv);
					}
				});
    		}
        }
	}
	public void AgreeFriendPost(long friendId, final Button id_item_friendlist_btn, final TextView hinttv) {
         // The requesting id comes from the stored logged-in user in UserDao, and friendId is the
         // row user's id.
         final AgreeFriendRequest addrequest =new AgreeFriendRequest(UserDao.getInstance(context).getUser().getId(), friendId);
         addrequest.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				// Nothing is shown or changed when the adapter's context is null.
				if(context != null){
					// Only the two views change on success; the User object keeps its status, so a
					// later bind of the same user shows the button again.
					if(response.getStatus() == 200){
						id_item_friendlist_btn.setVisibility(View.GONE);
						hinttv.setVisibility(View.GONE);
					}else{
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(context != null){
					// A null or empty server message falls back to the generic error text.
					AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
				}
			}
		});
	}
}
