/*
 * Shows the current user's comment messages in a paged list with pull-to-refresh and load-more.
 * Tapping an item, reported through the adapter's callback, opens a reply screen, and a long press
 * deletes the comment or reply after a confirm dialog. doPost fetches page pageNo, ten items at a
 * time, into datas. The adapter holds that same list, so fillData only has to notify it once it
 * exists. onRefresh, onLoad and a successful reply result set pageNo before calling doPost, while
 * errors and empty later pages step pageNo back so the next load asks for the same page again.
 */
package com.brirenia.itennis.fragment.msg;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.msg.ReplyCommentActivity;
import com.brirenia.itennis.adapter.CommentMsgAdapter;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.msg.GetAllCommentRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.comment.DeleteCommentResponse;
import com.brirenia.itennis.api.response.msg.GetAllCommentResponse;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgFragment extends BaseFragment implements CommentMsgAdapter.ICommentMsgAdapterCallBack,
		SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.lv_msg_comment)
	private ListView lv_comment;
	@ViewInject(R.id.sr_msg_comment)
	private SwipyRefreshLayout sr_comment;
	/**
	 * Read once in initView. When it is null, doPost only reveals the content and sends no
	 * request.
	 */
	private User currUser;

	private List<Comment> datas;

	private CommentMsgAdapter adapter;
	/**
	 * One-based page index. Page 1 replaces the list, and higher pages append to it.
	 */
	private int pageNo = 1;

	@Override
	protected View initView(LayoutInflater mInflater) {
		currUser = UserDao.getInstance(context).getUser();
		View view = mInflater.inflate(R.layout.frag_comment_layout, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.msg_comment), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);

		// Must exist before doPost, because its response handler clears and appends to this list.
		datas = new ArrayList<Comment>();
		sr_comment.setOnRefreshListener(this);
		lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Skips deletion while nothing is loaded, so get(position) is never called on an
				// empty list.
				if (datas != null && datas.size() > 0) {
					deleteComment(datas.get(position), position);
				}
				return false;
			}

		});
		doPost();
	}

	private void doPost() {
		// With no logged-in user there is nothing to fetch, so the loading state is ended and the
		// list stays empty.
		if (currUser == null) {
			setContentShown(true);
		} else {

			// Requests page pageNo with a page size of 10 for this user's id.
			GetAllCommentRequest msgCommentRequest = new GetAllCommentRequest(currUser.getId(), pageNo, 10);
			msgCommentRequest.start(context, new APIResponseHandler<GetAllCommentResponse>() {

				@Override
				public void handleResponse(GetAllCommentResponse response) {
					// The response can arrive after the fragment has left its activity, and then
					// views and resources are not touched.
					if (getActivity() != null) {
						setContentShown(true);
						if (response.getStatus() == 200) {
							setContentShown(true);
							if (sr_comment.isRefreshing()) {
								sr_comment.setRefreshing(false);
							}
							// A refresh or a reload after a reply starts over, so old items are
							// dropped before the new page is added.
							if (pageNo == 1) {
								datas.clear();
							}
							if (response.getStatus() == 200) {
								if (response.getDatas() != null && response.getDatas().size() > 0) {
									datas.addAll(response.getDatas());
									fillData();
								} else {
									// An empty first page still calls fillData so an existing
									// adapter redraws as empty. An empty later page undoes the
									// increment from onLoad: for example, onLoad moves pageNo from
									// 2 to 3, page 3 is empty, and pageNo returns to 2.
									if (pageNo == 1) {
										fillData();
									} else {
										pageNo--;
										AbToastUtil.showCustomerToast(context,
												getResources().getString(R.string.all_load));
									}
								}
							} else {
								AbToastUtil.showCustomerToast(getActivity(),
										"Oops! System error. Please try again later.");
							}
						}
					}
				}

				@Override
				public void handleError(String errorCode, String errorMessage) {
					// Undoes the onLoad increment so the failed page is requested again next time,
					// but page 1 is never lowered to 0.
					if (pageNo > 1) {
						pageNo--;
					}
					if (getActivity() != null) {
						setContentShown(true);
						if (sr_comment.isRefreshing()) {
							sr_comment.setRefreshing(false);
						}
						AbToastUtil.showCustomerToast(getActivity(),
								TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
					}
				}

			});
		}
	}

	protected void fillData() {

		// The adapter is built on the first non-empty load and wraps datas directly, so later
		// calls only notify it. If the first load is empty, no adapter is attached yet.
		if (datas != null && datas.size() > 0) {
			if (adapter == null) {
				adapter = new CommentMsgAdapter(context, datas, R.layout.item_comment_layout, null);
				lv_comment.setAdapter(adapter);
				adapter.setCallBack(this);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void callBack(View view, Comment comment) {
		if (comment != null) {

			Intent intent = new Intent(context, ReplyCommentActivity.class);
			intent.putExtra("data", comment);
			// Request code 888 is matched in onActivityResult together with result code 999, which
			// the reply screen sets after a successful reply.
			startActivityForResult(intent, 888);
		}

	}

	@Override
	public void onRefresh(int index) {
		pageNo = 1;
		doPost();
	}

	@Override
	public void onLoad(int index) {
		pageNo++;
		doPost();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getActivity() != null) {
			// Reloads from page 1 so the list reflects the reply just sent.
			if (requestCode == 888 && resultCode == 999) {
				pageNo = 1;
				doPost();
			}
		}
	}

	public void deleteComment(final Comment comment, final int dyPosition) {
		String tip;
		// The prompt wording depends on whether the long-pressed item is a reply or a top-level
		// comment.
		if (comment.isReply()) {
			tip = getResources().getString(R.string.deleted_reply);
		} else {
			tip = getResources().getString(R.string.deleted_comment);
		}
		showBaseDialog(tip, getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				doDeleteComment(comment, dyPosition);
			}
		}, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
	}

	private void doDeleteComment(Comment comment, final int dyPosition) {
		long dyId = 0;
		int type = 0;
		// Type 0 deletes a reply by its reply id, and type 1 deletes a comment by its own id.
		if (comment.isReply()) {
			type = 0;// 删除回复
			dyId = comment.getReplyId();

		} else {
			type = 1;// 删除评论
			dyId = comment.getId();
		}

		DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(currUser.getId(), dyId, type);
		deleteCommentRequest.start(context, new APIResponseHandler<DeleteCommentResponse>() {
			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200) {
						if (datas != null && datas.size() > 0 && adapter != null) {
							// Removes the row at the position captured at the long press and
							// redraws without fetching again.
							datas.remove(dyPosition);
							adapter.notifyDataSetChanged();
						}

					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

			}
		});
	}
}
