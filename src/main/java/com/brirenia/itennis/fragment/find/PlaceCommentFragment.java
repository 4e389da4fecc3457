/*
 * Shows a venue's comments with its overall score, comment count and facility and service star
 * ratings, loaded from the server five at a time. The venue id comes from the hosting activity's
 * intent, and each request also carries the stored user's id. onResume and pull-to-refresh reset
 * pageNo to 1 and reload, while pull-up loading increments it. getPlaceMsg sends the request, and
 * its handler clears or appends to the shared datas list before fillData redraws the header and
 * list. The action bar offers back navigation and a button that opens the add-comment screen for
 * this venue.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbToastUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.PlaceCommentAddActivity;
import com.brirenia.itennis.activity.find.PlaceReserveActivity;
import com.brirenia.itennis.adapter.CommontOffiAdapter;
import com.brirenia.itennis.api.request.find.PlaceCommentRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.PlaceCommentResponse;
import com.brirenia.itennis.bean.CommentOfficial;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PlaceCommentFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.id_lv_tennis_comment)
	private ListView id_lv_tennis_comment;

	@ViewInject(R.id.id_sv_all_comment)
	private SwipyRefreshLayout id_sv_all_comment;
	@ViewInject(R.id.id_coment_score)
	private TextView id_coment_score;
	@ViewInject(R.id.id_place_comment)
	private TextView id_place_comment;
	@ViewInject(R.id.id_ss_star1)
	private ImageView id_ss_star1;
	@ViewInject(R.id.id_ss_star2)
	private ImageView id_ss_star2;
	@ViewInject(R.id.id_ss_star3)
	private ImageView id_ss_star3;
	@ViewInject(R.id.id_ss_star4)
	private ImageView id_ss_star4;
	@ViewInject(R.id.id_ss_star5)
	private ImageView id_ss_star5;

	@ViewInject(R.id.id_ser_star1)
	private ImageView id_ser_star1;
	@ViewInject(R.id.id_ser_star2)
	private ImageView id_ser_star2;
	@ViewInject(R.id.id_ser_star3)
	private ImageView id_ser_star3;
	@ViewInject(R.id.id_ser_star4)
	private ImageView id_ser_star4;
	@ViewInject(R.id.id_ser_star5)
	private ImageView id_ser_star5;

	/**
	 * Backs the list adapter. It is emptied when page 1 arrives and appended to for later pages,
	 * so the adapter keeps seeing the same list object.
	 */
	private List<CommentOfficial> datas;
	private CommontOffiAdapter commentAdapter;
	private int counts;// 评论总数
	private int score;// 综合评分
	private int serviceRating;// 服务
	private int facilityRating;// 设施
	/**
	 * Page currently requested, where 1 means a full reload. The handlers step it back when a
	 * later page fails or comes back empty, so it names the last page actually shown.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private User user;
	private String id;// 球馆

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_place_comment_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// Both the top pull and the bottom pull report to this fragment, through onRefresh and
		// onLoad.
		id_sv_all_comment.setColorScheme(R.color.click, R.color.choice);
		id_sv_all_comment.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.place_comments_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, R.drawable.ic_tennis_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, PlaceCommentAddActivity.class);
				intent.putExtra("id", id + "");
				context.startActivity(intent);

			}
		});
		// Read after the listeners are built, which works because the add button reads id only
		// when it is clicked.
		id = getActivity().getIntent().getStringExtra("id");
		user = UserDao.getInstance(context).getUser();
		datas = new ArrayList<>();

	}

	@Override
	public void onResume() {

		super.onResume();
		// Reloads from page 1 every time the screen returns, including after the
		// add-comment screen closes.
		pageNo = 1;
		getPlaceMsg();
	}

	/**
	 * Relies on user, id and datas having been set in initData, and a null user would fail at
	 * user.getId().
	 */
	private void getPlaceMsg() {
		PlaceCommentRequest request = new PlaceCommentRequest(user.getId(), id, pageNo, pageSize);
		request.start(context, new APIResponseHandler<PlaceCommentResponse>() {

			@Override
			public void handleResponse(PlaceCommentResponse response) {

				if (getActivity() == null || response.getDatas() == null) {
					return;
				}
				if (id_sv_all_comment.isRefreshing()) {
					id_sv_all_comment.setRefreshing(false);
				}

				// Clearing only for page 1 lets later pages append below the comments already
				// shown.
				if (pageNo == 1) {
					datas.clear();
				}

				if (response.getStatus() == 200) {

					counts = response.getCommentsNum();
					score = response.getScore();
					serviceRating = response.getServiceRating();
					facilityRating = response.getFacilityRating();
					if (response.getDatas() != null) {
						List<CommentOfficial> mData = response.getDatas();
						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							fillData();
						} else {
							// An empty first page still calls fillData so the score, count and
							// stars update and the list shows empty.
							if (pageNo == 1) {// pageNo==1是刷新
								fillData();
							} else {
								// For example, asking for page 3 with nothing left returns an
								// empty list, so pageNo goes back to 2 and the next pull asks for
								// page 3 again.
								pageNo--;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					}
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Undoes the increment from onLoad so a retry requests the same page, and page 1
				// is never lowered.
				if (pageNo > 1) {
					pageNo--;
				}
				if (getActivity() == null) {
					return;
				}
				if (id_sv_all_comment.isRefreshing()) {
					id_sv_all_comment.setRefreshing(false);
				}
			}

		});
	}

	protected void fillData() {

		id_coment_score.setText(score + "");
		id_place_comment.setText("(" + counts + ")");

		// Each rating hides the stars above it. For example, facilityRating 3 hides stars 4 and 5
		// and leaves three visible, while values outside 1 to 4 hide none. Stars are only hidden
		// here and are never made visible again.
		if (facilityRating == 1) {
			id_ss_star2.setVisibility(View.GONE);
			id_ss_star3.setVisibility(View.GONE);
			id_ss_star4.setVisibility(View.GONE);
			id_ss_star5.setVisibility(View.GONE);
		} else if (facilityRating == 2) {
			id_ss_star3.setVisibility(View.GONE);
			id_ss_star4.setVisibility(View.GONE);
			id_ss_star5.setVisibility(View.GONE);
		} else if (facilityRating == 3) {
			id_ss_star4.setVisibility(View.GONE);
			id_ss_star5.setVisibility(View.GONE);
		} else if (facilityRating == 4) {
			id_ss_star5.setVisibility(View.GONE);
		}

		if (serviceRating == 1) {
			id_ser_star2.setVisibility(View.GONE);
			id_ser_star3.setVisibility(View.GONE);
			id_ser_star4.setVisibility(View.GONE);
			id_ser_star5.setVisibility(View.GONE);
		} else if (serviceRating == 2) {
			id_ser_star3.setVisibility(View.GONE);
			id_ser_star4.setVisibility(View.GONE);
			id_ser_star5.setVisibility(View.GONE);
		} else if (serviceRating == 3) {
			id_ser_star4.setVisibility(View.GONE);
			id_ser_star5.setVisibility(View.GONE);
		} else if (serviceRating == 4) {
			id_ser_star5.setVisibility(View.GONE);
		}
		// On page 1 a new adapter is attached over the reset list. commentAdapter is then
		// non-null, so the branch below also calls notifyDataSetChanged. Later pages reuse the
		// existing adapter and only notify it.
		if (pageNo == 1) {
			commentAdapter = new CommontOffiAdapter(context, datas, R.layout.itme_comment_layout, null);
			id_lv_tennis_comment.setAdapter(commentAdapter);
		}
		if (commentAdapter == null) {
			commentAdapter = new CommontOffiAdapter(context, datas, R.layout.itme_comment_layout, null);
			id_lv_tennis_comment.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Bound through the xUtils annotation when ViewUtils.inject runs in initView, and only the
	 * reserve button is routed here.
	 */
	@OnClick(R.id.id_place_reserve)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_place_reserve:
			// The details page handed on the booking form's extras with this page's intent.
			Intent intent = new Intent(getActivity().getIntent());
			intent.setClass(context, PlaceReserveActivity.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int pos) {
		pageNo = 1;
		getPlaceMsg();
	}

	@Override
	public void onLoad(int pos) {
		// Advances before requesting, and the response handlers roll it back if that page comes
		// back empty or fails.
		pageNo++;
		getPlaceMsg();
	}
}
