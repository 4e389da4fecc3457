/*
 * Shows a paged list of comments for the item whose id comes from the hosting activity's intent,
 * lets the user post a new comment, and keeps an unsent draft in the shared LRU cache under
 * "event_comment". initView binds the views and registers this fragment as the swipe layout's
 * listener. initData then loads the stored user, requests page one and restores any draft. Refresh
 * resets pageNo to 1 and load-more raises it; the request handlers either replace or append to
 * datas and rebuild the list through filldata. A successful post clears the draft and the input,
 * hides the keyboard and reloads page one.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CommontAdapter;
import com.brirenia.itennis.api.request.find.TennisAddCommentRequest;
import com.brirenia.itennis.api.request.find.TennisCommentRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.TennisAddCommentResponse;
import com.brirenia.itennis.api.response.find.TennisCommentResponse;
import com.brirenia.itennis.bean.CommentMsg;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TennisEventCommentFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.id_lv_tennis_comment)
	private ListView id_lv_tennis_comment;

	@ViewInject(R.id.id_coment_size)
	private TextView id_coment_size;

	@ViewInject(R.id.id_frag_dynamicdetails_prise)
	private PercentLinearLayout id_frag_comment;

	@ViewInject(R.id.id_et_content)
	private EditText id_et_content;

	@ViewInject(R.id.id_send)
	private ImageView id_send;

	@ViewInject(R.id.id_sv_all_comment)
	private SwipyRefreshLayout id_sv_all_comment;

	private User user;
	private String id;
	private List<CommentMsg> datas;
	private CommontAdapter commentAdapter;

	/**
	 * One-based page index sent with each request; the page size is fixed at 10 in getAllComment.
	 */
	private int pageNo = 1;
	/**
	 * Total comment count from the last successful response; the error handler repaints the header
	 * with it unchanged.
	 */
	private int counts;
	private InputMethodManager inputManager;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(
				R.layout.frag_invitent_tennis_comment_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// Kept so hideInput can close the keyboard after a post.
		inputManager = (InputMethodManager) id_et_content.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		id_sv_all_comment.setColorScheme(R.color.click, R.color.choice);
		id_sv_all_comment.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		id = getActivity().getIntent().getStringExtra("id");
		// Comments are requested only when a stored user and an intent id both exist; otherwise
		// the list stays empty.
		if (user != null && id != null) {
			getAllComment();
		}
		datas = new ArrayList<CommentMsg>();
		setActionBarDefault(
				getResources().getString(R.string.event_comment_title),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						saveCommentCache();
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		// If nothing is stored under "event_comment", get returns null and toString throws; the
		// catch then leaves the field as inflated.
		try {
			String date = TennezBuffer.getMyLruCache().get("event_comment")
					.toString();
			id_et_content.setText(AbStrUtil.parseEmpty(date));
		} catch (Exception e) {
		}

	}

	/**
	 * Requests page pageNo at 10 per page. On status 200 with a non-null list, page 1 clears datas
	 * first. A non-empty page is appended and redrawn, and an empty page 1 is still redrawn to
	 * show the count. An empty later page rolls pageNo back: if page 3 comes back empty, pageNo
	 * returns to 2, so the next load-more asks for 3 again.
	 */
	private void getAllComment() {
		TennisCommentRequest request = new TennisCommentRequest(user.getId(),
				id, 10, pageNo);
		request.start(context, new APIResponseHandler<TennisCommentResponse>() {

			@Override
			public void handleResponse(TennisCommentResponse response) {
				// Responses can arrive after the fragment is detached; without an activity no
				// views are touched.
				if (getActivity() == null) {
					return;
				}
				if (getActivity() == null) {
					return;
				}
				// Stops the spinner whether a refresh or a load-more started the request.
				if (id_sv_all_comment.isRefreshing()) {
					id_sv_all_comment.setRefreshing(false);
				}

				if (response.getStatus() == 200) {
					counts = response.getCommentsCount();
					if (response.getDatas() != null) {
						List<CommentMsg> mData = response.getDatas();
						if (pageNo == 1) {
							datas.clear();
						}

						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							filldata();
						} else {
							if (pageNo == 1) {
								filldata();
							} else {
								pageNo = pageNo - 1;
								AbToastUtil
										.showCustomerToast(
												context,
												getResources().getString(
														R.string.all_load));
							}
						}
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				if (id_sv_all_comment.isRefreshing()) {
					id_sv_all_comment.setRefreshing(false);
				}
				// Undoes the increment made in onLoad; page 1 is never lowered.
				if (pageNo > 1) {
					pageNo = pageNo - 1;
				}
				id_coment_size.setText("(" + counts + ")");
				AbToastUtil
						.showCustomerToast(context, context.getResources()
								.getString(R.string.system_eror));
			}
		});
	}

	@OnClick({ R.id.id_send })
	public void onClick(View v) {
		if (v.getId() == R.id.id_send) {
			String string = id_et_content.getText().toString().trim();
			// The text is trimmed first, so whitespace-only input counts as empty.
			if (TextUtils.isEmpty(string)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.say_something));
			} else {
				sendComment(string);
			}
		}
	}

	private void sendComment(String string) {
		TennisAddCommentRequest request = new TennisAddCommentRequest(
				user.getId(), id, string);
		request.start(context, new APIResponseHandler<TennisAddCommentResponse>() {

			@Override
			public void handleResponse(TennisAddCommentResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Runs for every server response, whatever its status, so the input is emptied
				// even when the post fails.
				hideInput();
				if (response.getStatus() == 200) {
					// After a successful post the cached draft is dropped and the list reloads
					// from page 1, so the new comment and the new count appear.
					clearCommentCache();
					pageNo = 1;
					getAllComment();
				} else {
					AbToastUtil
							.showCustomerToast(
									context,
									getResources().getString(
											R.string.find_comment_failed));
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(context, context.getResources()
						.getString(R.string.system_eror));
			}
		});

	}

	/**
	 * Builds a fresh adapter over the same datas list on each call and sets it on the ListView.
	 */
	protected void filldata() {
		id_coment_size.setText("(" + counts + ")");
		commentAdapter = new CommontAdapter(context, datas,
				R.layout.itme_comment_layout, null);
		id_lv_tennis_comment.setAdapter(commentAdapter);
	}

	private void hideInput() {
		id_et_content.setText("");
		inputManager.hideSoftInputFromWindow(id_et_content.getWindowToken(), 0); // 强制隐藏键盘
	}

	@Override
	public void onRefresh(int index) {
		pageNo = 1;
		getAllComment();
	}

	@Override
	public void onLoad(int index) {
		// pageNo is raised before the request. The response handlers lower it again if the page
		// comes back empty or the request fails.
		pageNo++;
		getAllComment();
	}

	/**
	 * Called from the back action; it overwrites any earlier draft with the current text, and any
	 * exception is ignored.
	 */
	public void saveCommentCache() {
		try {
			LruCache<String, Object> lruCache = TennezBuffer.getMyLruCache();
			if (lruCache != null) {
				String content = id_et_content.getText().toString();
				lruCache.put("event_comment", content);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Called after a successful post, so initData does not restore text that was already sent.
	 */
	public void clearCommentCache() {
		try {
			LruCache<String, Object> lruCache = TennezBuffer.getMyLruCache();
			if (lruCache != null) {
				lruCache.remove("event_comment");
			}
		} catch (Exception e) {

		}
	}
}
