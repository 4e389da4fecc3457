/*
 * Shows a paged feed of posts fetched with the user's stored location, plus an optional header for
 * the first trending topic, and handles every per-post action the list adapter calls back into.
 * Paging is driven by pageNo: a refresh resets it to 1 and clears the list, and a load-more raises
 * it, with doPost lowering it again when the page is empty or fails. The comment box is shared by
 * comments and replies: aHandler or doReply stores the target (position, post id or comment) and
 * opretionType, and the send button reads them back. mDatas is the single list the adapter holds,
 * so every change is made in place and followed by notifyDataSetChanged. The comment draft lives
 * in the shared LRU cache under "new_comment", and the post opened in detail goes there under
 * "data".
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.sweetdailog.SweetAlertDialog;
import ab.sweetdailog.SweetAlertDialog.OnSweetClickListener;
import ab.util.AbDialogUtil;
import ab.util.AbIntentUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.dynamic.DynamicDetailsActivity;
import com.brirenia.itennis.activity.dynamic.HotTopicActivity;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;
import com.brirenia.itennis.adapter.DynamicNewAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.find.DynamicNewsRequest;
import com.brirenia.itennis.api.request.mydynamic.DeletedDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.ReportUserPost;
import com.brirenia.itennis.api.request.mydynamic.addBlackListRequest;
import com.brirenia.itennis.api.request.mydynamic.addFousRequest;
import com.brirenia.itennis.api.request.mydynamic.addFriendRequest;
import com.brirenia.itennis.api.request.mydynamic.followTimeLineRequest;
import com.brirenia.itennis.api.request.mydynamic.noCanUserRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.comment.CommentReplyResponse;
import com.brirenia.itennis.api.response.comment.CommentResponse;
import com.brirenia.itennis.api.response.comment.DeleteCommentResponse;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.Dynamic;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.bean.Trend;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.listener.IDynamicFragmentCallBack;
import com.brirenia.itennis.listener.OnTopicViewClickLister;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The feed fragment acts as the refresh listener for the swipe layout, as the adapter's popup and
 * action callback (IdynamicNewAdapterPop), and as the share result listener for every platform it
 * shares to.
 */
public class DynamicNewsFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener, DynamicNewAdapter.IdynamicNewAdapterPop, PlatformActionListener {

	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;

	@ViewInject(R.id.articleBut)
	private ImageView articleBut;
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	private Dialog dialog;
	/**
	 * One of the two values of opretionType; REPLY sends the box text as a reply to the stored
	 * comment.
	 */
	private static final int REPLY = 0x2;
	/**
	 * The value of opretionType set by aHandler; COMMENT sends the box text as a new comment on
	 * the post at currentPosition.
	 */
	private static final int COMMENT = 0x1;
	/**
	 * Created once in initData and handed to the adapter by reference, so it is only ever mutated,
	 * never reassigned.
	 */
	private List<Dynamic> mDatas;
	/**
	 * A 1-based page index. Refresh and follow set it back to 1, onLoad raises it before the
	 * request, and doPost lowers it when a later page comes back empty or the request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	private ImageLoader mImageLoader;
	private InputMethodManager inputManager;
	/**
	 * Both this field and currentPosition are set from the bundle of aHandler message 0, then read
	 * when the send button posts a comment.
	 */
	private long currDynamicId;
	private int currentPosition;
	/**
	 * Inflated once and reused, so fillData can remove it before adding it again.
	 */
	private View headView;
	private List<Trend> trends;
	@ViewInject(R.id.id_head_topic_time)
	private TextView iv_topic_time;
	@ViewInject(R.id.id_frag_dynamic_head_icon)
	private ImageView iv_topic_head;
	@ViewInject(R.id.id_head_topic_name)
	private TextView iv_topic_name;
	@ViewInject(R.id.id_head_topic_number)
	private TextView iv_topic_number;
	@ViewInject(R.id.id_frag_dynamic_topiclist_btn)
	private Button topicbtn;
	private DynamicNewAdapter mAdapter;
	private User currUser;
	/**
	 * The operation popup that is currently open; it is replaced every time showPop runs.
	 */
	private View viewpop;
	@ViewInject(R.id.id_pop_opera_friend_addfous)
	private FrameLayout addFousLayout;
	@ViewInject(R.id.id_pop_opera_friend_addfriend)
	private FrameLayout addFriendLayout;
	@ViewInject(R.id.id_pop_opera_friend_nosee)
	private FrameLayout noseeLayout;
	@ViewInject(R.id.id_pop_opera_friend_addblacklist)
	private FrameLayout blacklistLayout;
	@ViewInject(R.id.id_pop_opera_friend_cancel)
	private FrameLayout cancelLayout;
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	private AlertDialog reporteditDailog;
	protected ClipboardManager clipboard;
	private IDynamicFragmentCallBack callBack;
	/**
	 * These three fields hold the reply target that doReply(long, Comment, int) stores;
	 * doReply(String) reads them back when the reply is sent.
	 */
	private Comment comment;
	private int dyPostion;
	private int opretionType;
	/**
	 * 分享弹窗
	 */
	private PopupWindow pop_share;
	/**
	 * These three constants are the what codes that the share callbacks post to mHandler.
	 */
	private static final int SHARE_SUCCESS = 0x7ffffffe;
	private static final int SHARE_FAIL = 0x7ffffffd;
	private static final int SHARE_CANCLE = 0x7ffffffc;
	/**
	 * The list index of the post whose share popup is open; OnShareClick, shareToOther and
	 * mHandler all read it.
	 */
	private int sharePosition;

	public DynamicNewsFragment() {
	}

	/**
	 * The callback is optional; onRefresh only calls it when it has been set.
	 */
	public void setCallBack(IDynamicFragmentCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		// Binds every @ViewInject field found in this layout. The popup and header fields stay
		// null until their own views are injected later.
		ViewUtils.inject(this, view);
		sr_dynamic.setOnRefreshListener(this);
		inputManager = (InputMethodManager) articleEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The listener returns false, so the list still scrolls; every touch only closes the
		// comment box first.
		lv_dynamic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}

		});
		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (currUser == null) {
					return;
				}
				if (mDatas == null) {
					return;
				}
				if (mDatas != null && mDatas.size() > 0) {
					Intent intent = new Intent(context,
							DynamicDetailsActivity.class);
					// The ListView position counts the topic header row, and fillData adds at most
					// one header. For example, tapping the first post with a header showing gives
					// position 1, which becomes index 0.
					if (lv_dynamic.getHeaderViewsCount() != 0) {
						position = position - 1;
					}
					// The detail activity reads the post back from this cache key. Request code 88
					// is what onActivityResult checks.
					if (TennezBuffer.getMyLruCache() != null) {
						TennezBuffer.getMyLruCache().put("data",
								mDatas.get(position));
					}
					intent.putExtra("position", position);
					intent.putExtra("dynamic_id", mDatas.get(position).getId());
					startActivityForResult(intent, 88);
				}
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		// 获取当前登陆用户
		currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<Trend>();
		mDatas = new ArrayList<Dynamic>();
		// 经纬度
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		doPostPrepa(locDao);
		articleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text is never written. When hideInput clears the box, the last non-empty
				// draft stays cached until clearCommentCache removes it.
				if (!TextUtils.isEmpty(s.toString())) {
					saveCommentCache();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Saves the box text under "new_comment" in the shared LRU cache. Any exception is swallowed,
	 * so a missing cache only loses the draft.
	 */
	public void saveCommentCache() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.put("new_comment", articleEdit.getText().toString());
			}
		} catch (Exception e) {

		}
	}

	public void clearCommentCache() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("new_comment");
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the logged-in user each time the fragment resumes, because the item click guards
		// and every request read currUser.
		currUser = UserDao.getInstance(context).getUser();
	}

	/**
	 * There is no loop here: the delayed path calls doPost directly, so the request goes out after
	 * 2 s even if the location is still empty.
	 */
	private void doPostPrepa(TenezLocation locDao) {
		if (TextUtils.isEmpty(locDao.getLautitude())
				|| TextUtils.isEmpty(locDao.getLongitude())) {
			aHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doPost();
				}
			}, 2000);
		} else {
			doPost();
		}
	}

	/**
	 * 评论
	 * 
	 * @param content
	 * @param currDynamicId
	 */
	public void doComment(final String content, long currDynamicId) {
		// The comment is attached to the post at currentPosition, not looked up by currDynamicId.
		// Both values come from the same aHandler message, so they describe the same post.
		CommentRequest request = new CommentRequest(currUser.getId(),
				currDynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				/** 添加评论完成后，刷新下数据 **/
				if (getActivity() != null) {
					if (response.getStatus() == 200) {
						if (mDatas != null && mDatas.size() > 0
								&& mAdapter != null) {
							// The server returns the new comment. Its content and author are
							// filled in locally before it is appended, so the row shows at once
							// without a reload.
							Comment comment = response.getData();
							comment.setContent(content);
							comment.setUser(currUser);
							mDatas.get(currentPosition).getComments().add(comment);
							mAdapter.notifyDataSetChanged();
							clearCommentCache();
							hideInput();
						}
					}
				}
			}

			// Errors are ignored here, so the box stays open with the text still in it.
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 做post请求
	 */
	private void doPost() {
		// 经纬度
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		DynamicNewsRequest request = new DynamicNewsRequest(currUser.getId(),
				pageNo, pageSize, locDao.getLautitude(), locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {

			@Override
			public void handleResponse(DynamicNewsResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					// A first-page response replaces the list, while later pages are appended. The
					// clear runs before the status check, so even a failed refresh leaves the list
					// empty.
					if (pageNo == 1) {
						mDatas.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
					if (response.getStatus() == 200) {
						if (response.getTrends() != null
								&& response.getTrends().size() > 0) {
							// A response with no trends keeps the previous trends, so the header
							// stays.
							trends = response.getTrends();
						}
						if (response.getDynamics() != null
								&& response.getDynamics().size() > 0) {
							mDatas.addAll(response.getDynamics());
							fillData();
						} else {
							// When page 1 is empty, fillData still runs so the header and adapter
							// get set up. When a later page is empty, the page number rolls back:
							// with pageNo 3, an empty reply sets it back to 2, so the next load
							// asks for page 3 again.
							if (pageNo == 1) {
								fillData();
							} else {
								pageNo--;
								AbToastUtil
										.showCustomerToast(context, getResources()
												.getString(R.string.all_load));
							}
						}
					} else {
						if (pageNo > 1) {
							pageNo--;
						}
						AbToastUtil
								.showCustomerToast(context,
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback runs even when the fragment is detached, so pageNo stays consistent
				// for the next request.
				if (pageNo > 1) {
					pageNo--;
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					AbToastUtil
							.showCustomerToast(
									context,
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * Rebuilds the topic header from the first trend, then creates the adapter on the first call
	 * or refreshes it on later calls.
	 */
	private void fillData() {
		// The header is only set up when at least one trend exists. Only the
		// first trend is shown.
		if (trends != null && trends.size() > 0) {
			Trend trend = trends.get(0);
			if (trend != null) {
				if (headView == null) {
					headView = LayoutInflater.from(context).inflate(
							R.layout.frag_dynamic_newheadview_layout, null);
				}
				// The header is removed before it is added again, so repeated fillData calls leave
				// exactly one header. This keeps the position - 1 adjustment in the item click
				// listener correct.
				if (lv_dynamic.getHeaderViewsCount() != 0) {
					lv_dynamic.removeHeaderView(headView);
					lv_dynamic.invalidate();
				}
				// Injecting again points iv_topic_* and topicbtn at the views inside headView; the
				// setText calls below depend on this.
				ViewUtils.inject(this, headView);
				Utils.setHeadPhoto(mImageLoader, iv_topic_head,
						trend.getPicture());
				iv_topic_time.setText(AbStrUtil.parseEmpty(trend
						.getCreateTime()));
				// Renders as the trend's user count, a space, then the involved_in string.
				iv_topic_number.setText((trend.getUserNumbers() + " " + getResources()
						.getString(R.string.involved_in)));
				iv_topic_name.setText(AbStrUtil.parseEmpty(trend.getName()));
				lv_dynamic.addHeaderView(headView);
				headView.setOnClickListener(new OnTopicViewClickLister(context, trend.getId()));
				topicbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AbIntentUtil.startA(getActivity(), HotTopicActivity.class);
					}
				});
			}
		}
		if (mDatas != null) {
			if (mAdapter == null) {
				// The adapter gets the same list object as mDatas and this fragment's aHandler,
				// which it uses to send message 0 when a comment box should open.
				mAdapter = new DynamicNewAdapter(context, mDatas,
						R.layout.frag_dynamic_new_item_layout, null);
				mAdapter.setIdynamicNewAdapterPop(this);
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Does nothing if the box is already hidden. Clearing the text leaves the cached draft alone,
	 * because the watcher skips empty text.
	 */
	private void hideInput() {
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(),
					0);
		}
	}

	private void setReplyEditFocusable() {
		try {
			// When "new_comment" is missing, get returns null and toString throws. The catch
			// swallows that, and focus is still requested below.
			String commentCache = TennezBuffer.getMyLruCache()
					.get("new_comment").toString();
			if (!TextUtils.isEmpty(commentCache)) {
				articleEdit.setText(AbStrUtil.parseEmpty(commentCache));
			}
		} catch (Exception e) {

		}
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}

	// 监听器
	@OnClick({ R.id.articleBut })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.articleBut:
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.say_something));
			} else {
				// The send button has two modes, set by whoever opened the box: aHandler sets
				// COMMENT and doReply(long, Comment, int) sets REPLY.
				if (opretionType == COMMENT) {
					if (mDatas != null && mDatas.size() > 0) {
						doComment(data, currDynamicId);
					}
				} else if (opretionType == REPLY) {
					doReply(data);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 0 comes from the adapter with "position" and "dynamic_id" in its bundle. It switches
	 * the box to comment mode for that post, and any other what code is ignored.
	 */
	private Handler aHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				// 让评论框获得焦点
				setReplyEditFocusable();
				articleEdit.setHint(getResources()
						.getString(R.string.msg_comments));
				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				// The keyboard request is sent 500 ms later through tHandler, after the box has
				// been made visible here.
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			}
		};
	};
	/**
	 * Every message, whatever its what code, restores the draft, refocuses the box and forces the
	 * soft keyboard open.
	 */
	private Handler tHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit,
					InputMethodManager.SHOW_FORCED);
		};
	};

	@Override
	public void onRefresh(int index) {
		// A pull-down always reloads from the first page.
		pageNo = 1;
		doPost();
		if (callBack != null) {
			callBack.callBack("2");
		}
	}

	@Override
	public void onLoad(int index) {
		// Incremented before the request. doPost decrements it again if the page comes back empty
		// or the request fails.
		pageNo++;
		doPost();
	}

	@Override
	public void showPop(View view, final int position) {
		// A fresh popup is inflated on every call. Injecting into it points the six operation
		// FrameLayout fields at its views, so the listeners below attach to this popup only.
		viewpop = getActivity().getLayoutInflater().inflate(
				R.layout.pop_friend_operation, null);
		AbDialogUtil.showPopWindow2(context, view, viewpop,
				ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewpop);
		addFousLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// Every action uses the position captured when the popup was opened, to look up
				// the poster's user id in mDatas.
				addFousPost(currUser.getId(), mDatas.get(position).getUser()
						.getId());
			}
		});
		addFriendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFriendPost(currUser.getId(), mDatas.get(position).getUser()
						.getId());
			}
		});
		noseeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				noCanseeUserPost(currUser.getId(), mDatas.get(position)
						.getUser().getId());
			}
		});
		blacklistLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				showBaseDialog(getResources().getString(R.string.dynamic_black)
						+ mDatas.get(position).getUser().getName()
						+ getResources().getString(R.string.dynamic_add_black),
						getResources().getString(R.string.confirm),
						new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								// The list is checked again after confirmation, because it can
								// change while the dialog is open.
								if (mDatas != null && mDatas.size() > 0) {
									addBlackListPost(
											currUser.getId(),
											mDatas.get(position).getUser()
													.getId());
								}
							}
						},
						getResources().getString(R.string.cancel),
						new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						});
			}
		});
		cancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
			}
		});
		reportLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// Report dialog: an empty reason shows a toast and shakes the field, leaving the
				// dialog open. A non-empty reason closes the dialog and sends the report with
				// details set to null.
				final View mView = View.inflate(context,
						R.layout.dialog_report_layout, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(mView);
				reporteditDailog = builder.create();
				// 使用setView(View,left,top,right,bottom)来填充对话框
				reporteditDailog.setView(mView, 0, 0, 0, 0);
				reporteditDailog.show();
				Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
				Button bt_confirm = (Button) mView
						.findViewById(R.id.bt_confirm);
				final ClearEditText et_name = (ClearEditText) mView
						.findViewById(R.id.id_dialog_edit_report_content);
				bt_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						reporteditDailog.dismiss();
					}
				});
				bt_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 从EditText获取数据
						String name = et_name.getText().toString();
						if (TextUtils.isEmpty(name)) {
							AbToastUtil
									.showCustomerToast(
											context,
											getResources()
													.getString(
															R.string.opera_report_content));
							et_name.startShakeAnimation();
							return;
						}
						reporteditDailog.dismiss();
						ReportUserPost(currUser.getId(),
								mDatas.get(position).getUser().getId(), name,
								null);
					}

				});
			}
		});
	}

	/**
	 * 举报
	 */
	public void ReportUserPost(long userId, long beinformantUserId,
			String content, String details) {
		// A toast reports the result. Success needs status 200 and non-null data; anything else
		// shows the generic error text.
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId,
				content, details);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										getResources()
												.getString(
														R.string.dynamic_report_success));
					} else {
						AbToastUtil
								.showCustomerToast(getActivity(),
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * 加关注
	 */
	public void addFousPost(long userId, long fansUserId) {
		// Status 200 and status 203, each with non-null data, show different messages; every other
		// response shows the generic error text.
		addFousRequest request = new addFousRequest(userId, fansUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										getResources()
												.getString(
														R.string.dynamic_follow_success));
					} else if (response.getStatus() == 203
							&& response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),
								getResources().getString(
										R.string.dynamic_being_follow));
					} else {
						AbToastUtil
								.showCustomerToast(getActivity(),
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * 请求添加好友
	 * 
	 * @param userId
	 * @param FriendId
	 */
	public void addFriendPost(long userId, long FriendId) {
		// Statuses 200, 203 and 204, each requiring non-null data, map to three different
		// messages; anything else is treated as an error.
		addFriendRequest request = new addFriendRequest(userId, FriendId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										getResources()
												.getString(
														R.string.dynamic_add_agree));
					} else if (response.getStatus() == 203
							&& response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),
								getResources().getString(
										R.string.dynamic_being_agree));
					} else if (response.getStatus() == 204
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										getResources()
												.getString(
														R.string.dynamic_being_agree_quanxian));
					} else {
						AbToastUtil
								.showCustomerToast(getActivity(),
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * 不看他的动态
	 * 
	 * @param userId
	 * @param noseeUserId
	 */
	public void noCanseeUserPost(long userId, long noseeUserId) {
		// Only status 200 with non-null data counts as success. The feed is not changed here, so
		// the user's posts stay visible until the next load.
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),
								getResources().getString(R.string.modify_success));
					} else {
						AbToastUtil.showCustomerToast(getActivity(),
								"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * 添加到黑名单
	 * 
	 * @param userId
	 * @param addblackListId
	 */
	public void addBlackListPost(long userId, final long addblackListId) {
		// The id is final because the response handler compares it with each post's author.
		addBlackListRequest request = new addBlackListRequest(userId,
				addblackListId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Unlike the other branches, success here only needs status 200, not non-null
				// data.
				if (response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil
							.showCustomerToast(
									context,
									getResources()
											.getString(
													R.string.dynamic_add_blacklist_success));
					// 移除被拉黑用户的动态
					Iterator<Dynamic> iterator = mDatas.iterator();
					while (iterator.hasNext()) {
						Dynamic dynamic = iterator.next();
						if (dynamic != null && dynamic.getUser() != null
								&& dynamic.getUser().getId() == addblackListId) {
							iterator.remove();
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.getStatus() == 203
						&& response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(),
							getResources().getString(
									R.string.dynamic_blacklist_exist));
				} else {
					AbToastUtil
							.showCustomerToast(getActivity(),
									"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	@Override
	public void deleteDynamic(View view, final int position) {
		// Asks for confirmation first. The post id is read from mDatas only after the user
		// confirms.
		showBaseDialog(getResources().getString(R.string.dynamic_delete),
				getResources().getString(R.string.confirm),
				new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						if (mDatas != null && mDatas.size() > 0) {
							DeletedDynamicPost(currUser.getId(), mDatas
									.get(position).getId(), position);
						}
					}
				}, getResources().getString(R.string.cancel),
				new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
	}

	/**
	 * 删除自己的动态
	 * 
	 * @param userId
	 * @param timelineId
	 * @param position
	 */
	public void DeletedDynamicPost(long userId, long timelineId,
			final int position) {
		// The position is captured when the request starts. The response removes whatever item is
		// at that index when it arrives.
		DeletedDynamicRequest request = new DeletedDynamicRequest(userId,
				timelineId);
		request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {
			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				if (getActivity() != null && response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					// Status 201 also removes the row, just as 200 does, but first shows the
					// dynamic_deleted_failed toast; status 203 only shows a toast and keeps the
					// row.
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 201
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil
							.showCustomerToast(
									context,
									getResources()
											.getString(
													R.string.dynamic_deleted_failed));
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 203
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil
							.showCustomerToast(
									context,
									getResources().getString(
											R.string.dynamic_no_exist));
				} else {
					AbToastUtil
							.showCustomerToast(getActivity(),
									"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * 回复
	 */
	@Override
	public void doReply(long fromUser, Comment comment,
			int dyPostion) {
		// Replies cannot be replied to, and neither can the user's own comments; in both cases the
		// call does nothing. The fromUser argument is not read.
		if (!comment.isReply() && comment.getUser() != null
				&& comment.getUser().getId() != currUser.getId()) {
			this.comment = comment;
			this.dyPostion = dyPostion;
			opretionType = REPLY;
			articleReplyBox.setVisibility(View.VISIBLE);
			// 让评论框获得焦点
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit,
					InputMethodManager.SHOW_FORCED);
			articleEdit.setHint(getResources().getString(R.string.dynamic_reply)
					+ AbStrUtil.parseEmpty(comment.getUser().getName()));
		}
	}

	@Override
	public void deleteComment(final Comment comment, final int dyPosition) {
		// Deletion is offered when the current user wrote the post, or wrote the comment (checked
		// through its user object or its userId). Otherwise tapping only copies the comment text.
		boolean flag = false;
		if (mDatas != null && mDatas.size() > 0) {
			if (mDatas.get(dyPosition).getUser() != null) {
				if (mDatas.get(dyPosition).getUser().getId() == currUser
						.getId()) {
					flag = true;
				} else if (comment.getUser() != null
						&& comment.getUser().getId() == currUser.getId()) {
					flag = true;
				} else if (comment.getUserId() == currUser.getId()) {
					flag = true;
				}
			}
		}
		String dialogMessage;
		if (comment.isReply()) {
			dialogMessage = getResources()
					.getString(R.string.deleted_reply);
		} else {
			dialogMessage = getResources().getString(
					R.string.deleted_comment);
		}
		if (flag) {
			showBaseDialog(dialogMessage,
					getResources().getString(R.string.confirm),
					new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							doDeleteComment(comment, dyPosition);
						}
					}, getResources().getString(R.string.cancel),
					new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		} else {
			// Without delete rights, the action copies the comment text to the clipboard and
			// confirms with a toast.
			clipboard.setText(comment.getContent());
			AbToastUtil.showCustomerToast(context, getResources()
					.getString(R.string.copy_success));
		}
	}

	private void doDeleteComment(final Comment deletedComment,
			final int dyPosition) {
		// The server call takes a type flag with the matching id: type 1 with the comment id for a
		// top-level comment, and type 0 with the replyId for a reply.
		long id = deletedComment.getId();
		int type = 1;
		if (deletedComment.isReply()) {
			type = 0;
			id = deletedComment.getReplyId();
		}
		DeleteCommentRequest request = new DeleteCommentRequest(
				currUser.getId(), id, type);
		request.start(context,
				new APIResponseHandler<DeleteCommentResponse>() {

					@Override
					public void handleResponse(DeleteCommentResponse response) {
						if (getActivity() != null && response.getStatus() == 200
								&& mDatas != null && mDatas.size() > 0
								&& mAdapter != null) {
							List<Comment> comments = mDatas.get(dyPosition).getComments();
							List<Comment> tempComments = new ArrayList<Comment>();
							if (comments != null && comments.size() > 0) {
								// This removes by equals from the list the adapter shows. The list
								// must be the same one the adapter handed back for the deleted
								// comment to be found.
								comments.remove(deletedComment);
								if (!deletedComment.isReply()) {
									// After a top-level comment is deleted, replies whose user id
									// equals that comment's author are dropped too.
									// doReply(String) sets a reply's user to the person replied
									// to, so if user 7's comment is deleted, replies addressed to
									// user 7 go with it. Top-level comments and replies to others
									// are kept.
									for (Comment comment : comments) {
										if (deletedComment.getUser() == null || comment.getUser() == null
												|| comment.isReply() == false
												|| deletedComment.getUser()
														.getId() != comment
														.getUser().getId()) {
											tempComments.add(comment);
										}
									}
								}else{
									tempComments = comments;
								}
							}
							// When the post had no comments, tempComments stays as a new empty
							// list and is stored as is.
							mDatas.get(dyPosition).setComments(
									tempComments);
							mAdapter.notifyDataSetChanged();
							clearCommentCache();
						}
					}

					@Override
					public void handleError(String errorCode, String errorMessage) {

					}
				});
	}

	/**
	 * Posts the box text as a reply to the stored comment, addressed to that comment's author. On
	 * success it rebuilds the post's comment list with the new reply placed right after its
	 * target.
	 */
	private void doReply(final String content) {
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(
					currUser.getId(), comment.getUser().getId(),
					comment.getId(), content);
			request.start(context,
					new APIResponseHandler<CommentReplyResponse>() {
						@Override
						public void handleResponse(CommentReplyResponse response) {
							if (getActivity() != null
									&& response.getStatus() == 200) {
								hideInput();
								clearCommentCache();
								List<Comment> comments = new ArrayList<Comment>();
								if (mDatas != null && mDatas.size() > 0
										&& mAdapter != null) {
									for (Comment comment : mDatas.get(
											dyPostion).getComments()) {
										comments.add(comment);
										// The target is matched by reference, so the comment
										// stored by doReply(long, Comment, int) must still be the
										// object in the list.
										if (comment == DynamicNewsFragment.this.comment) {
											Comment reply = response.getData();
											// The reply's userId and name are the sender's, while
											// its user object is the person replied to.
											// doDeleteComment depends on this when it removes
											// replies.
											reply.setReply(true);
											reply.setContent(content);
											reply.setUserId(currUser.getId());
											reply.setName(currUser.getName());
											reply.setUser(comment.getUser());
											comments.add(reply);
										}
									}
									mDatas.get(dyPostion).setComments(comments);
									mAdapter.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void handleError(String errorCode,
								String errorMessage) {
							if (getActivity() != null) {
								// On failure the box closes and its text is cleared, but the
								// cached draft stays, so the next time the box opens it is filled
								// again.
								hideInput();
							}
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Result 101 removes the row at the returned position and does not check the request
			// code. The 88/99 branch only refreshes the list. Any exception, including a null data
			// intent, is swallowed.
			int position = data.getIntExtra("position", -1);
			if (resultCode == 101) {
				mDatas.remove(position);
				mAdapter.notifyDataSetChanged();
			} else // 防止页面跳转和结果前的空指针
			if (getActivity() != null && data != null && mAdapter != null
					&& mDatas != null && mDatas.size() > 0
					&& TennezBuffer.getMyLruCache() != null
					&& requestCode == 88 && resultCode == 99 && position != -1) {
				Dynamic dynamic = mDatas.get(position);
				Dynamic cachedDynamic = (Dynamic) TennezBuffer.getMyLruCache()
						.get("data");
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 跟随动态
	 */
	@Override
	public void FollowDynamic(View view, final int position) {
		// Remembers the post, shows the share popup, then injects the popup so the OnShareClick
		// bindings attach to its buttons.
		sharePosition = position;
		View viewshare = getActivity().getLayoutInflater().inflate(
				R.layout.pop_share_layout, null);
		pop_share = AbDialogUtil.showPopWindow2(context, view, viewshare,
				ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}

	@OnClick({ 2131166071, 2131166075, 2131166072, 2131166073, 2131166074 })
	public void OnShareClick(View view) {
		// Every bound button closes the popup first. Only four ids are dispatched below, so any
		// other bound id only closes it.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		// 跟随
		if (view.getId() == R.id.id_share_itenez) {
			// Follows the post with the current stored coordinates and timeline type. The location
			// name is the city joined straight onto the district.
			FollowPost(
					currUser.getId(),
					mDatas.get(sharePosition).getId(),
					LocationDao.getInstance(context).getLocation()
							.getLongitude(),
					LocationDao.getInstance(context).getLocation().getLautitude(),
					mDatas.get(sharePosition).getTimelineType(),
					LocationDao.getInstance(context).getLocation().getCity()
							+ LocationDao.getInstance(context).getLocation()
									.getDistrict());
		} else if (view.getId() == R.id.id_share_wechat) { // 微信
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) { // 朋友圈
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {// 邮件
			shareToOther(Email.NAME);
		}
	}

	/**
	 * 分享到其他平台
	 * 
	 * @param flag
	 */
	protected void shareToOther(String flag) {
		// The first call creates the loading dialog. Later calls return at once if it is still
		// showing, which blocks a second share while one is running, and otherwise show it again.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else {
			if (dialog.isShowing()) {
				return;
			}
			dialog.show();
		}
		// 初始化ShareSDK
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		// An unknown flag leaves plat null, and then nothing is shared.
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		if (plat != null) {
			plat.setPlatformActionListener(this);
			// 图文分享
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			String name = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if (dynamic != null) {
				User user = dynamic.getUser();
				if (user != null) {
					name = user.getName();
				}
				sp.setText(dynamic.getContent());
			} 
			// The share image is the current user's head photo, not the poster's. A relative path
			// gets the site's base URL in front; with no photo, the bundled logo bitmap is used.
			String headPath = currUser.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.app.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_logo2);
				sp.setImageData(bitmap);
			}
			// The title is the share_title_dynamic string, the poster's name (empty if there is no
			// user), a space, then share_title_other_dynamic.
			sp.setTitle(getResources().getString(R.string.share_title_dynamic)+name+" "+getResources().getString(R.string.share_title_other_dynamic));
			// The link carries the post's id as a query parameter.
			String url = "http://www.app.example/wangqiu/back/app/myTimeLine?tineLine.id=" + dynamic.getId();
			sp.setUrl(url);
			plat.share(sp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the share SDK that shareToOther started on this activity.
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each share listener callback only posts a what code. mHandler then does the UI work on
		// the thread the handler was created on.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only a successful share records it with the server, using the post at sharePosition.
			// All three outcomes close the loading dialog.
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil
						.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources()
						.getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	/**
	 * 跟随动态
	 */
	public void FollowPost(long userId, long dynamicId, String Longitude,
			String Lautitude, String timelineType, String LocationName) {
		followTimeLineRequest request = new followTimeLineRequest(userId,
				dynamicId, Longitude, Lautitude, timelineType, LocationName);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				// These handlers check context instead of getActivity before showing toasts.
				if (context != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										context,
										getResources()
												.getString(
														R.string.follow_success));
						// After a successful follow, the feed reloads from page 1 and shows the
						// refresh spinner.
						pageNo = 1;
						doPost();
						sr_dynamic.setRefreshing(true);
					} else if (response.getStatus() == 203
							&& response.getData() != null) {
						AbToastUtil
								.showCustomerToast(
										context,
										getResources()
												.getString(
														R.string.dynamic_no_exist));
					} else {
						AbToastUtil
								.showCustomerToast(context,
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (context != null) {
					AbToastUtil
							.showCustomerToast(
									context,
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}
		});
	}

	/**
	 * A public entry point for a reload: it shows the spinner if the view exists, resets to page 1
	 * and requests the feed.
	 */
	public void refrush() {
		if (sr_dynamic != null) {
			sr_dynamic.setRefreshing(true);
		}
		pageNo = 1;
		doPost();
	}

	@Override
	public void goTopicDetails(int position) {
		if (currUser == null) {
			return;
		}
		// The adapter supplies the position, so no header offset is subtracted here.
		if (mDatas == null || mDatas.size() <= 0) {
			return;
		}
		Intent intent = new Intent(getActivity(), TopicPagerActivity.class);
		intent.putExtra("trendid", mDatas.get(position).getTrendId());
		startActivity(intent);
	}

	@Override
	public void goDynamicDetals(int position) {
		if (currUser == null) {
			return;
		}
		if (mDatas == null || mDatas.size() <= 0) {
			return;
		}
		Intent intent = new Intent(context, DynamicDetailsActivity.class);
		// Matches the item click path: the post is cached under "data" and the activity is started
		// with request code 88, so onActivityResult handles its result the same way.
		if (TennezBuffer.getMyLruCache() != null) {
			TennezBuffer.getMyLruCache().put("data", mDatas.get(position));
		}
		intent.putExtra("position", position);
		intent.putExtra("dynamic_id", mDatas.get(position).getId());
		startActivityForResult(intent, 88);
	}

	/**
	 * 第三方分享，动态分享完
	 * 
	 * @param userId
	 * @param dynamicId
	 */
	public void shareSuccessPost(long userId, long dynamicId) {
		// Tells the server the share of this post finished. The response and any error are
		// ignored.
		ShareRquest request = new ShareRquest(userId,"1",dynamicId);
		request.start(context,
				new APIResponseHandler<ShareResponse>() {
					@Override
					public void handleResponse(ShareResponse response) {

					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
					}
				});
	}
}
