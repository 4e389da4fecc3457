/*
 * Shows the comment list for one official event, pages it through a swipe layout and posts new
 * comments. initData reads the logged-in user and the event "id" extra from the host activity's
 * intent, starts the first page request, and puts back any draft text held in the shared LRU cache
 * under "official_comment". getAllComment and sendComment share pageNo, datas and counts: a
 * refresh resets pageNo to 1, a load-more raises it, and each response clears, appends or steps
 * the page back before filldata redraws. Leaving through the action-bar back button saves the
 * draft, and a successful post clears it and reloads page one.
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
import com.brirenia.itennis.adapter.CommontOffiAdapter;
import com.brirenia.itennis.api.request.find.OfficialAddCommentRequest;
import com.brirenia.itennis.api.request.find.OfficialCommentRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.OfficialAddCommentResponse;
import com.brirenia.itennis.api.response.find.OfficialCommentResponse;
import com.brirenia.itennis.bean.CommentOfficial;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方赛事详情页的评论列表
 * 
 */

public class OfficialReleaseCommentFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.id_sv_all_comment)
	private SwipyRefreshLayout id_sv_all_comment;
	@ViewInject(R.id.id_lv_tennis_comment)
	private ListView id_lv_tennis_comment;
	@ViewInject(R.id.id_et_content)
	private EditText id_et_content;
	@ViewInject(R.id.id_frag_dynamicdetails_prise)
	private PercentLinearLayout id_frag_comment;

	@ViewInject(R.id.id_coment_size)
	private TextView id_coment_size;

	@ViewInject(R.id.id_send)
	private ImageView id_send;
	/**
	 * Page number of the last requested page, starting at 1. onLoad raises it before the request,
	 * and the handlers lower it again when that page comes back empty or fails, so the next load
	 * asks for the same page.
	 */
	private int pageNo = 1;
	private CommontOffiAdapter commentAdapter;
	private InputMethodManager inputManager;
	private List<CommentOfficial> datas;
	private String id;// 官方赛事id
	private User user;
	/**
	 * Total comment count from the last successful list response, shown as "(n)" in
	 * id_coment_size.
	 */
	private int counts;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(
				R.layout.frag_official_realse_comment_layout, null);
		// Injection must run before any annotated field is read, including the id_et_content
		// lookup of the input manager just below.
		ViewUtils.inject(this, view);
		setContentShown(true);

		inputManager = (InputMethodManager) id_et_content.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 设置swiperefreshlayout样式和监听回调
		id_sv_all_comment.setColorScheme(R.color.click, R.color.choice);
		id_sv_all_comment.setOnRefreshListener(this);

		return view;
	}

	@Override
	protected void initData() {
		// 获取用户信息
		user = UserDao.getInstance(context).getUser();

		// 获取赛事id
		id = getActivity().getIntent().getStringExtra("id");

		// With no logged-in user or no "id" extra no list is requested, but the action bar and
		// draft restore below still run.
		if (user != null && id != null) {
			// 得到评论列表
			getAllComment();
		}
		// filldata hands this same list to the adapter, so later clear and addAll calls change
		// what the ListView shows.
		datas = new ArrayList<CommentOfficial>();

		setActionBarDefault(
				getResources().getString(R.string.event_comment_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 保存评论缓存到内存中
						saveCommentCache();
						getActivity().finish();
						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					}
				}, null, null);

		// When no draft is cached, LruCache.get returns null and toString throws; the empty catch
		// then leaves the field as it is.
		try {
			// 从内存中取出并显示评论缓存
			String data = TennezBuffer.getMyLruCache().get(
					"official_comment").toString();
			id_et_content.setText(AbStrUtil.parseEmpty(data));
		} catch (Exception e) {
		}
	}

	/**
	 * 得到评论列表
	 */
	private void getAllComment() {
		// Asks for ten comments from page pageNo of this event.
		OfficialCommentRequest request = new OfficialCommentRequest(
				user.getId(), id, 10, pageNo);
		request.start(context,
				new APIResponseHandler<OfficialCommentResponse>() {

					@Override
					public void handleResponse(OfficialCommentResponse response) {
						if (getActivity() != null && getActivity() != null) {
							// 加载完毕
							if (id_sv_all_comment.isRefreshing()) {
								id_sv_all_comment.setRefreshing(false);
							}
							// 首页清除原来的数据
							if (pageNo == 1) {
								datas.clear();
							}
							if (response.getStatus() == 200) {
								// 获取评论的数量
								counts = response.getCommentsNum();

								if (response.getDatas() != null) {
									List<CommentOfficial> mData = response
											.getDatas();
									// Example: if page 3 comes back empty, pageNo drops to 2 and
									// the "all loaded" toast shows, so the next pull asks for page
									// 3 again. An empty first page still calls filldata, which
									// shows the count and the emptied list.
									if (mData != null && mData.size() > 0) {
										// 添加数据并填充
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
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						// This undoes the increment from onLoad so a retry asks for the same page.
						// Page 1 is never lowered.
						if (pageNo > 1) {
							pageNo--;
						}
						if (getActivity() != null) {
							AbToastUtil.showCustomerToast(
									context,
									context.getResources()
											.getString(R.string.system_eror));
							if (id_sv_all_comment.isRefreshing()) {
								id_sv_all_comment.setRefreshing(false);
							}
						}
					}
				});
	}

	@OnClick({ R.id.id_send })
	public void onClick(View view) {
		if (view.getId() == R.id.id_send) {

			// Text that is only whitespace counts as empty and shows a prompt instead of being
			// posted.
			String trim = id_et_content.getText().toString().trim();
			if (TextUtils.isEmpty(trim)) {

				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.say_something));

			} else {
				sendComment(trim);
			}
		}
	}

	/**
	 * 网络请求发表评论
	 * 
	 * @param contents
	 */
	private void sendComment(String contents) {
		OfficialAddCommentRequest request = new OfficialAddCommentRequest(
				user.getId(), id, contents);
		request.start(context,
				new APIResponseHandler<OfficialAddCommentResponse>() {
					@Override
					public void handleResponse(
							OfficialAddCommentResponse response) {
						if (getActivity() == null) {
							return;
						}
						// The field and keyboard are cleared on any server reply, including a
						// non-200 one, so the text of a rejected comment is not kept.
						hideInput();
						if (response.getStatus() == 200) {
							// 清除缓存
							clearCommentCache();
							// Reloading from page one brings in the new comment and the updated
							// count from the server.
							pageNo = 1;
							getAllComment();
						} else {
							AbToastUtil.showCustomerToast(context,
									getResources().getString(
											R.string.find_comment_failed));
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						if (getActivity() != null) {
							AbToastUtil.showCustomerToast(
									context,
									context.getResources()
											.getString(R.string.system_eror));
							// After a send error the count label keeps the last count.
							id_coment_size.setText("("+counts+")");
						}
					}
				});

	}

	/**
	 * On page 1 a fresh adapter over datas is built and set, so the null check below finds it and
	 * only calls notifyDataSetChanged. On later pages the existing adapter is notified of the
	 * appended items.
	 */
	protected void filldata() {
		id_coment_size.setText("("+counts+")");
		if(pageNo == 1){
			commentAdapter = new CommontOffiAdapter(context, datas,
				R.layout.itme_comment_layout, null);
		id_lv_tennis_comment.setAdapter(commentAdapter);
		}
		
		if (commentAdapter == null) {
			commentAdapter = new CommontOffiAdapter(context, datas,
					R.layout.itme_comment_layout, null);
			id_lv_tennis_comment.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}

	}

	// / 隐藏键盘和清空数据
	private void hideInput() {
		id_et_content.setText("");
		inputManager.hideSoftInputFromWindow(id_et_content.getWindowToken(), 0);
	}

	@Override
	public void onRefresh(int currentpage) {
		// The currentpage argument is ignored; the fragment keeps its own page counter.
		pageNo = 1;
		getAllComment();
	}

	@Override
	public void onLoad(int currentpage) {
		// The response handler, or handleError, lowers pageNo again if this page is empty or
		// fails.
		pageNo++;
		getAllComment();
	}

	/**
	 * 保存评论缓存到内存中
	 */
	public void saveCommentCache() {
		try {
			// Both cache helpers swallow any exception, so a missing cache only loses the draft.
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.put("official_comment", id_et_content
						.getText().toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 清除内存中的评论缓存
	 */
	public void clearCommentCache() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("official_comment");
			}
		} catch (Exception e) {
		}
	}
}
