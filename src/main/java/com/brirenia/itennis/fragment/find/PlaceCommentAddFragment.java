/*
 * Lets the user write a comment on a court and rate its service and facilities, then posts these
 * to the server. initData takes the court id from the launching Intent and the user from UserDao,
 * and wires the two rating bars so each stores its value in an int field. The action bar's done
 * button submits only non-blank text; postEvaluate sends the request and closes the screen on
 * status 200, otherwise it shows a failure toast.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.find.PlaceAddCommentRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.PlaceAddCommentResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.MyRatingBar;

/**
 * 场地添加评论界面
 */
public class PlaceCommentAddFragment extends BaseFragment {
	private User user;
	private String courtId;
	/**
	 * Stay 0 until the matching rating bar reports a value, so untouched bars are sent as 0.
	 */
	private int serviceCount,facilityCount;
	@ViewInject(R.id.id_place_add_comment)
	private EditText id_place_add_comment;
	@ViewInject(R.id.id_place_ratingser)
	private MyRatingBar id_place_ratingser;
	@ViewInject(R.id.id_place_ratingss)
	private MyRatingBar id_place_ratingss;

	/**
	 * Create the view.
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_place_comment_add_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		this.courtId = getActivity().getIntent().getStringExtra("id");
		this.user = UserDao.getInstance(context).getUser();
		setActionBarRight(getResources().getString(R.string.add_commments_title), 
				getString(R.string.add_comment_done), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0,R.anim.base_slide_right_out);
			}
		}, R.color.app_color_main_deep, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed only for this check; postEvaluate sends it untrimmed.
				if(TextUtils.isEmpty(id_place_add_comment.getText().toString().trim())){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
					return;
				}
				postEvaluate();
			}
		});
		
		id_place_ratingser.setCallBack(new MyRatingBar.IMyRatingBarCallBack() {
			
			@Override
			public void callBack(int mPosition, View view, double account) {
				// The rating arrives as a double and is truncated, e.g. 3.5 becomes 3.
				serviceCount = (int) account;
			}
		});
		
		id_place_ratingss.setCallBack(new MyRatingBar.IMyRatingBarCallBack() {
			
			@Override
			public void callBack(int mPosition, View view, double account) {
				facilityCount = (int) account;
			}
		});
	}
	
	protected void postEvaluate() {
		PlaceAddCommentRequest request = new PlaceAddCommentRequest
				(user.getId(), courtId,id_place_add_comment.getText().toString(),
				serviceCount, facilityCount);
		request.start(context, new APIResponseHandler<PlaceAddCommentResponse>() {

			@Override
			public void handleResponse(PlaceAddCommentResponse response) {
				// Response may arrive after the fragment is detached; without an activity there is
				// nothing to finish or show.
				if(getActivity() == null) return;
				if(response.getStatus() == 200){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_thank_you_comment));
					getActivity().finish();
					getActivity().overridePendingTransition(0,R.anim.base_slide_right_out);
				}else{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.submit_failed));
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null) return;
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.system_eror));
			}
		});
	}
}
