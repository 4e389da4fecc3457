/*
 * Shows a paged list of nearby posts, fetched with the stored latitude and longitude, with an
 * optional hot-topic header above it. From this list the user can comment, reply, delete, report,
 * block, follow and share. doPost loads a page into mDatas and fillData binds it, while the
 * adapter calls back through the IdynamicNearAdapterPop methods and posts messages to aHandler.
 * One inline input box serves both comments and replies, and opretionType decides which request
 * the send button makes. Unsent text is kept in the shared TennezBuffer LRU cache under
 * "near_comment". Share results arrive on the PlatformActionListener callbacks and are passed to
 * mHandler.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.sweetdailog.SweetAlertDialog;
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
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.brirenia.itennis.adapter.DynamicNearAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.find.DynamicNearRequest;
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
 * Implements the pull-to-refresh and load-more listener through onRefresh and onLoad, the
 * adapter's row-action callbacks, and the share result listener.
 */
public class DynamicNearFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener, DynamicNearAdapter.IdynamicNearAdapterPop, PlatformActionListener {
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	/**
	 * Header fields are bound again when fillData injects the inflated header view, so they point
	 * at that header's views.
	 */
	@ViewInject(R.id.id_frag_dynamic_head_icon)
	private ImageView iv_topic_head;
	@ViewInject(R.id.id_head_topic_name)
	private TextView iv_topic_name;
	@ViewInject(R.id.id_head_topic_number)
	private TextView iv_topic_number;
	@ViewInject(R.id.id_head_topic_time)
	private TextView iv_topic_time;
	@ViewInject(R.id.id_frag_dynamic_topiclist_btn)
	private Button topicbtn;
	/**
	 * Bound only when showPop injects a newly inflated popup. Each popup therefore re-points these
	 * fields before its listeners are set.
	 */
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
	private InputMethodManager inputManager;
	/**
	 * One-based page index. onLoad raises it before a request, an empty or failed later page
	 * lowers it again, and refresh, refrush and a successful FollowPost reset it to 1.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Created in initData and handed to the adapter as its backing list. Every position passed
	 * back by the adapter indexes into this list.
	 */
	private List<Dynamic> mDatas;
	/**
	 * Only the first element is used, to fill the hot-topic header.
	 */
	private List<Trend> trends;
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	/**
	 * Set by doReply(long, Comment, int) and read by doReply(String) when the reply is sent.
	 */
	private Comment comment;
	/**
	 * Index in mDatas of the post that holds comment.
	 */
	private int dyPostion;
	private User currUser;

	private static final int COMMENT = 1;
	private static final int REPLY = 2;

	/**
	 * Holds 0 until a comment or reply box has been opened, so before that OnClick sends nothing.
	 */
	private int opretionType;// 1：评论，2：回复
	private DynamicNearAdapter mAdapter;
	private View headView;
	private Dialog dialog;
	private IDynamicFragmentCallBack callBack;
	private AlertDialog reporteditDailog;
	/**
	 * Index of the post chosen in FollowDynamic. OnShareClick, shareToOther and the success branch
	 * of mHandler all read it.
	 */
	private int sharePosition;
	private PopupWindow pop_share;
	private View viewshare;
	/**
	 * Row that doComment appends the new comment to. aHandler sets it from the message's
	 * "position".
	 */
	private int currentPosition;
	private View viewpop;
	private ImageLoader mImageLoader;
	/**
	 * Post id for the next comment, also taken from the aHandler message.
	 */
	private long currDynamicId;
	protected ClipboardManager clipboard;

	/**
	 * The adapter receives this handler through setaHandler. Message 0 carries "position" and
	 * "dynamic_id" in its data bundle and opens the box in COMMENT mode. doPostPrepa also uses
	 * this handler for its delayed first load.
	 */
	private Handler aHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(
						R.string.msg_comments));
				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				// Shows the keyboard through tHandler 500 ms after the box has been made visible,
				// not in the same pass.
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			default:
				break;
			}
		}
	};

	public void setCallBack(IDynamicFragmentCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Handles every message the same way: it restores focus and the cached draft, then forces the
	 * soft keyboard open.
	 */
	private Handler tHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit,
					InputMethodManager.SHOW_FORCED);
		};

	};

	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);

		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		// Binds the annotated fields and the @OnClick methods to the inflated layout. sr_dynamic
		// and articleEdit are used right after, so this call must come first.
		ViewUtils.inject(this, view);
		sr_dynamic.setOnRefreshListener(this);
		inputManager = (InputMethodManager) articleEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Any touch on the list closes the input box. Returning false lets the list still scroll
		// and handle clicks.
		lv_dynamic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});

		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps while no user is loaded or the list is empty.
				if (currUser == null || mDatas == null || mDatas.size() <= 0) {
					return;
				}
				Intent intent = new Intent(context, DynamicDetailsActivity.class);
				// ListView positions count header rows. With the topic header present, a tap on
				// the third post gives position 3, which becomes index 2.
				if (lv_dynamic.getHeaderViewsCount() != 0) {
					position = position - 1;
				}
				// Passes the whole post to the details screen through the shared cache under
				// "data". Position and id go as extras, and the result returns to onActivityResult
				// with request code 88.
				if (TennezBuffer.getMyLruCache() != null) {
					TennezBuffer.getMyLruCache().put("data",
							mDatas.get(position));
				}
				intent.putExtra("position", position);
				intent.putExtra("dynamic_id", mDatas.get(position).getId());
				startActivityForResult(intent, 88);
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<Trend>();
		mDatas = new ArrayList<Dynamic>();

		// Reads the saved location once here. doPost reads it again for every request.
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		doPostPrepa(locDao);
		articleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty change saves the draft. An edit that leaves the field empty does
				// not touch the cache, so the last non-empty text stays stored.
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
	 * 保存评论缓存
	 */
	public void saveCommentCache() {
		// Writes the current text under "near_comment", which setReplyEditFocusable reads back
		// when the box reopens. Any exception is swallowed so a cache failure does not interrupt
		// typing.
		try {
			LruCache<String, Object> myLruCache = TennezBuffer
					.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.put("near_comment", articleEdit.getText().toString());
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 清除评论缓存
	 */
	public void clearCommentCache() {
		// Called after a comment, reply or comment deletion succeeds, so the next box opens
		// without the old draft.
		try {
			LruCache<String, Object> myLruCache = TennezBuffer
					.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("near_comment");
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the stored user on every resume, so requests use the current record.
		currUser = UserDao.getInstance(context).getUser();
	}

	private void doPostPrepa(TenezLocation locDao) {
		// If either coordinate is empty, the load waits 2000 ms once and then calls doPost, which
		// reads the location again. Coordinates saved during the wait are therefore used. It does
		// not retry a second time.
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
	 * @param dynamicId
	 */
	public void doComment(final String content, long dynamicId) {
		// Sends the current user's id, the post id and the typed text. The result arrives later in
		// the handler.
		CommentRequest request = new CommentRequest(currUser.getId(),
				dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				// Skips all UI work once the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					// The server returns the new comment. Its content and author are filled in
					// locally from the typed text and currUser before it is appended.
					Comment comment = response.getData();
					comment.setContent(content);
					comment.setUser(currUser);
					// currentPosition was set by the aHandler message that opened the box.
					mDatas.get(currentPosition).getComments().add(comment);
					mAdapter.notifyDataSetChanged();
					clearCommentCache();
					hideInput();
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				getActivity();
			}
		});

	}

	private void doPost() {
		// Rereads the stored location so each page uses the latest coordinates.
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		// Sends the current pageNo with a page size of 10.
		DynamicNearRequest request = new DynamicNearRequest(currUser.getId(),
				pageNo, pageSize, locDao.getLautitude(),
				locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {

			@Override
			public void handleResponse(DynamicNewsResponse response) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				// Stops the refresh spinner on any answer, whatever the status.
				if (sr_dynamic.isRefreshing()) {
					sr_dynamic.setRefreshing(false);
				}
				// Page 1 empties the list before anything is added, so a refresh replaces the rows
				// rather than appending. This happens only when the status is 200.
				if (response.getStatus() == 200) {
					if (pageNo == 1) {
						mDatas.clear();
					}
					// fill trend data
					if (response.getTrends() != null
							&& response.getTrends().size() > 0) {
						// The trends list is replaced only by a non-empty one, so an empty reply
						// keeps the previous header data.
						trends = response.getTrends();
					}
					// An empty page 1 still calls fillData so the cleared list is shown. An empty
					// later page undoes the increment instead. For example, when page 3 returns
					// nothing, pageNo goes back to 2 and the next load asks for page 3 again.
					if (response.getDynamics() != null
							&& response.getDynamics().size() > 0) {
						mDatas.addAll(response.getDynamics());
						fillData();
					} else {
						if (pageNo == 1) {
							fillData();
						} else {
							pageNo--;
							AbToastUtil
									.showCustomerToast(
											context,
											getResources().getString(
													R.string.all_load));
						}
					}
				} else {
					// A non-200 status rolls back a load-more, but pageNo never drops below 1.
					if (pageNo > 1) {
						pageNo--;
					}
					AbToastUtil
							.showCustomerToast(context,
									"Oops! System error. Please try again later.");
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				// A transport error rolls back the page the same way as a bad status.
				if (pageNo > 1) {
					pageNo--;
				}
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
		});
	}

	private void fillData() {
		// Without at least one trend only the header is skipped; the adapter is still created or
		// notified.
		Trend trend = (trends != null && trends.size() > 0) ? trends.get(0) : null;
		if (trend != null) {
			// 热门话题
			if (headView == null) {
				// The header is inflated once and reused on later fills.
				headView = LayoutInflater.from(context).inflate(
						R.layout.frag_dynamic_newheadview_layout, null);
			}
			// Removes the existing header before it is added again, so repeated fills keep a
			// single header row.
			if (lv_dynamic.getHeaderViewsCount() != 0) {
				lv_dynamic.removeHeaderView(headView);
				lv_dynamic.invalidate();
			}
			// Injection against the header points iv_topic_* and topicbtn at the header's own
			// views before they are filled.
			ViewUtils.inject(this, headView);
			Utils.setHeadPhoto(mImageLoader, iv_topic_head, trend.getPicture());
			iv_topic_time.setText(AbStrUtil.parseEmpty(trend.getCreateTime()));
			// Shows the participant count followed by the localized involved_in text.
			iv_topic_number.setText(trend.getUserNumbers()
					+ " "
					+ getResources().getString(
							R.string.involved_in));
			iv_topic_name.setText(AbStrUtil.parseEmpty(trend.getName()));
			lv_dynamic.addHeaderView(headView);
			// Tapping the header opens that trend through OnTopicViewClickLister with the trend
			// id.
			headView.setOnClickListener(new OnTopicViewClickLister(context,
					trend.getId()));
			topicbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbIntentUtil.startA(getActivity(), HotTopicActivity.class);

				}
			});
		}
		if (mDatas == null) {
			return;
		}
		// The adapter is created on the first fill with mDatas itself. Later changes to the list
		// only need notifyDataSetChanged. The fragment is registered for row actions, and aHandler
		// for comment-box messages.
		if (mAdapter == null) {
			mAdapter = new DynamicNearAdapter(context, mDatas,
					R.layout.frag_dynamic_new_item_layout, null);
			mAdapter.setIdynamicNewAdapterPop(this);
			mAdapter.setaHandler(aHandler);
			lv_dynamic.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideInput() {
		// Acts only while the box is shown. The text is cleared and the keyboard hidden, and the
		// cached draft survives because empty text is never saved.
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}

	/**
	 * 让文件一项目去接受输入事件
	 */
	private void setReplyEditFocusable() {
		// Restores the cached draft. When no draft is stored, LruCache.get returns null, the
		// toString call throws, and the catch leaves the field as it was.
		try {
			String commentCache = TennezBuffer.getMyLruCache().get("near_comment")
					.toString();
			if (!TextUtils.isEmpty(commentCache)) {
				articleEdit.setText(AbStrUtil.parseEmpty(commentCache));
			}
		} catch (Exception e) {
		}

		// Makes the field focusable again and requests focus so the keyboard has a target.
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}

	// 评论
	@OnClick(R.id.articleBut)
	public void OnClick(View view) {
		// Bound by xUtils to articleBut. Empty text only shows a toast. COMMENT mode posts to
		// currDynamicId while the list is non-empty, and REPLY mode calls doReply(String).
		if (view.getId() == R.id.articleBut) {
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.say_something));
				return;
			}
			if (opretionType == COMMENT) {
				if (mDatas != null && mDatas.size() > 0) {
					doComment(data, currDynamicId);
				}
			} else {
				if (opretionType == REPLY) {
					doReply(data);
				}
			}

		}
	}

	@Override
	public void onRefresh(int index) {
		// A pull refresh always reloads page 1 and passes the string "3" to the host callback, if
		// one is set.
		pageNo = 1;
		doPost();
		if (callBack != null) {
			callBack.callBack("3");
		}
	}

	@Override
	public void onLoad(int index) {
		// The page number is raised before the request; an empty reply or a failure lowers it
		// again.
		pageNo++;
		// Shares doPost and its rollback rules with refresh.
		doPost();
	}

	/**
	 * pop展示
	 * 
	 * @param position
	 */
	@Override
	public void showPop(View view, final int position) {
		// Inflates a new action popup for the tapped post, full screen width, and binds the popup
		// fields to it. Each option closes the popup first. The target user is read from mDatas at
		// click time, using the position captured here.
		viewpop = getActivity().getLayoutInflater().inflate(
				R.layout.pop_friend_operation, null);
		AbDialogUtil.showPopWindow2(context, view, viewpop,
				ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewpop);
		addFousLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFousPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		addFriendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFriendPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		noseeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				noCanseeUserPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		blacklistLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// The confirmation text is the dynamic_black string, then the author's name, then
				// dynamic_add_black. Only Confirm sends the block request.
				showBaseDialog(new StringBuilder().append(
						getResources().getString(R.string.dynamic_black))
						.append(mDatas.get(position).getUser().getName())
						.append(getResources().getString(R.string.dynamic_add_black)).toString(),
						getResources().getString(R.string.confirm),
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								if (mDatas != null && mDatas.size() > 0) {
									addBlackListPost(currUser.getId(), mDatas.get(position).getUser().getId());
								}
							}
						}, getResources().getString(R.string.cancel),
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						});
			}
		});
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
			}
		});
		reportLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// Opens a dialog that asks for a report reason for this post's author.
				View mView = View.inflate(context,
						R.layout.dialog_report_layout, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(mView);
				reporteditDailog = builder.create();
				reporteditDailog.setView(mView, 0, 0, 0, 0);
				reporteditDailog.show();
				Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
				Button bt_confirm = (Button) mView
						.findViewById(R.id.bt_confirm);
				final ClearEditText et_name = (ClearEditText) mView
						.findViewById(R.id.id_dialog_edit_report_content);
				bt_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reporteditDailog.dismiss();
					}
				});

				bt_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = et_name.getText().toString();
						// An empty reason shows a toast and shakes the field, and the dialog stays
						// open.
						if (TextUtils.isEmpty(name)) {
							AbToastUtil
									.showCustomerToast(context,
											getResources()
													.getString(
															R.string.opera_report_content));
							et_name.startShakeAnimation();
							return;
						}
						reporteditDailog.dismiss();
						// Sends the reason as content and null as details.
						ReportUserPost(currUser.getId(), mDatas.get(position).getUser().getId(),name,null);
					}
				});

			}
		});

	}
	
	/**
	 * Reports a user. Only status 200 with a data body counts as success. Any other answer or
	 * error shows a toast.
	 */
	public void ReportUserPost(long userId,long beinformantUserId,String content,String details){
		ReportUserPost request = new ReportUserPost(userId,beinformantUserId,content,details);
		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if(getActivity() == null){
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_report_success));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * Status 200 with data shows dynamic_follow_success and 203 with data shows
	 * dynamic_being_follow. Anything else shows the generic error.
	 */
	public void addFousPost(long userId, long fansUserId) {
		final addFousRequest request = new addFousRequest(userId, fansUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if(getActivity() == null){
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_follow_success));
				} else if(response.getStatus() == 203 && response.getData() != null){
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_follow));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * Maps 200, 203 and 204, each with data, to its own message string. Any other answer shows the
	 * generic error.
	 */
	public void addFriendPost(long userId, long FriendId) {
		addFriendRequest request = new addFriendRequest(userId, FriendId);
		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if(getActivity() == null){
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_add_agree));
				} else if(response.getStatus() == 203 && response.getData() != null){
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_agree));
				} else if(response.getStatus() == 204 && response.getData() != null){
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_agree_quanxian));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * Only 200 with data shows modify_success. The list itself is left unchanged.
	 */
	public void noCanseeUserPost(long userId, long noseeUserId) {
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if(getActivity() == null){
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.modify_success));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * addblackListId is final because the response handler uses it to remove that user's posts.
	 */
	public void addBlackListPost(long userId, final long addblackListId) {
		addBlackListRequest request = new addBlackListRequest(userId,
				addblackListId);
		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				// This success branch also needs a non-empty list and an adapter, but not a data
				// body.
				if (response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_add_blacklist_success));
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
				} else if(response.getStatus() == 203 && response.getData() != null){
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_blacklist_exist));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * 删除动态
	 * 
	 * @param position
	 */
	@Override
	public void deleteDynamic(View view, final int position) {
		// Asks for confirmation first. The delete request uses the position captured when the
		// dialog opened.
		showBaseDialog(getResources().getString(R.string.dynamic_delete),
				getResources().getString(R.string.confirm),
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						if (mDatas != null && mDatas.size() > 0) {
							DeletedDynamicPost(currUser.getId(), mDatas.get(position)
									.getId(), position);
						}
					}
				}, getResources().getString(R.string.cancel),
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();

					}
				});
	}

	/**
	 * On 200 the row at position is removed. On 201 the dynamic_deleted_failed message is shown
	 * and the row is also removed. On 203 only the dynamic_no_exist message is shown.
	 */
	public void DeletedDynamicPost(long userId, long timelineId, final int position) {
		DeletedDynamicRequest request = new DeletedDynamicRequest(userId,
				timelineId);
		// Passes the host activity, not the stored context, as the request context.
		request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {

			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				if (getActivity() != null && response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if(getActivity() != null && response.getStatus() == 201
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_deleted_failed));
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if(getActivity() != null && response.getStatus() == 203
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_no_exist));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() == null){
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * 点击回复
	 */
	@Override
	public void doReply(long fromUser, Comment comment, int dyPostion) {
		// Opens the reply box only for a top-level comment by another user. Replies and the user's
		// own comments do nothing here.
		if (!comment.isReply() && comment.getUser() != null
				&& comment.getUser().getId() != currUser.getId()) {// 现在只针对评论问题
			// Stores the target comment and post index for doReply(String) to use when the reply
			// is sent.
			this.comment = comment;
			this.dyPostion = dyPostion;
			opretionType = REPLY;
			articleReplyBox.setVisibility(View.VISIBLE);
			setReplyEditFocusable();
			// This path shows the keyboard at once, while the comment path goes through the
			// delayed tHandler.
			inputManager.showSoftInput(articleEdit,
					InputMethodManager.SHOW_FORCED);
			articleEdit.setHint(new StringBuilder().append(
					getResources().getString(R.string.dynamic_reply)).append(
							AbStrUtil.parseEmpty(comment.getUser()
									.getName())).toString());
		}
	}

	/**
	 * 第一步
	 * 
	 * @param comment
	 *            被删除的评论
	 * @param dyPosition
	 *            当前动态item的下标
	 */
	@Override
	public void deleteComment(final Comment comment, final int dyPosition) {
		// Deletion is offered when the current user wrote the post, or when the comment's user or
		// its userId matches the current user. Otherwise the comment text is copied to the
		// clipboard.
		boolean flag = false;
		if (mDatas != null && mDatas.size() > 0
				&& mDatas.get(dyPosition).getUser() != null) {
			if (mDatas.get(dyPosition).getUser()
					.getId() == currUser.getId()) {
				flag = true;
			} else if (comment.getUser() != null
					&& comment.getUser().getId() == currUser
							.getId()) {
				flag = true;
			} else if (comment.getUserId() == currUser.getId()) {
				flag = true;
			}
		}
		final String str;
		// Chooses the confirmation text by whether the target is a reply.
		if (comment.isReply()) {
			str = getResources().getString(
					R.string.deleted_reply);
		} else {
			str = getResources().getString(
					R.string.deleted_comment);
		}
		if (flag) {
			showBaseDialog(str,
					getResources()
							.getString(R.string.confirm),
					new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(
								SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							doDeleteComment(comment, dyPosition);
						}
					}, getResources()
							.getString(R.string.cancel),
					new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(
								SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		} else {
			clipboard.setText(comment.getContent());
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.copy_success));
		}

	}

	/**
	 * 删除评论
	 * 
	 * @param targetComment
	 */
	private void doDeleteComment(final Comment targetComment,
			final int dyPosition) {
		// Top-level comments are deleted by their own id with type 1. Replies are deleted by
		// getReplyId with type 0.
		long id = targetComment.getId();
		int type = 1;// 0:回复，1：主评论
		if (targetComment.isReply()) {
			id = targetComment.getReplyId();
			type = 0;
		}
		DeleteCommentRequest request = new DeleteCommentRequest(
				currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {

			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					// On success the comment list of the post at dyPosition is rebuilt.
					List<Comment> comments = mDatas.get(
							dyPosition).getComments();
					List<Comment> tempComments = new ArrayList<Comment>();
					if (comments != null && comments.size() > 0) {
						// Removes the target using Comment equality.
						comments.remove(targetComment);
						// 将回复人也同时删除掉
						if (!targetComment.isReply()) {
							// When a top-level comment goes, the replies whose user id equals the
							// deleted comment's user id go with it. doReply sets each reply's user
							// to its parent comment's author, so these are the replies under that
							// author's comments. For example, deleting user 5's comment drops the
							// replies whose user is 5.
							for (Comment comment : comments) {
								if (targetComment.getUser() != null
										&& comment.getUser() != null
										&& comment.isReply()
										&& targetComment.getUser()
												.getId() == comment
												.getUser().getId()) {
									continue;
								}
								tempComments.add(comment);
							}
						} else {
							// Deleting a reply keeps the rest of the list as it is.
							tempComments = comments;
						}
					}

					// A post whose comment list was null or empty is given an empty list.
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

	private void doReply(final String content) {
		// Does nothing until doReply(long, Comment, int) has picked a comment.
		if (comment == null) {
			return;
		}
		// Sends the current user, the author of the target comment, the comment id and the text.
		CommentReplyRequest request = new CommentReplyRequest(
				currUser.getId(), comment.getUser()
						.getId(), comment.getId(), content);
		request.start(context,
				new APIResponseHandler<CommentReplyResponse>() {

					@Override
					public void handleResponse(CommentReplyResponse response) {
						if (getActivity() == null) {
							return;
						}
						if (response.getStatus() == 200) {

							hideInput();
							clearCommentCache();

							// The box is closed and the draft cleared before the list checks
							// below, so they happen even when the list is empty.
							List<Comment> comments = new ArrayList<Comment>();
							if (mDatas == null || mDatas.size() <= 0
									|| mAdapter == null) {
								return;
							}

							// Copies the comments in order and puts the new reply right after the
							// target, matched by identity. For example, [A, B, C] with a reply R
							// to B becomes [A, B, R, C].
							for (Comment com : mDatas.get(
									dyPostion).getComments()) {

								comments.add(com);
								if (com == comment) {
									Comment comm = response.getData();
									comm.setReply(true);
									comm.setContent(content);
									// The reply's userId and name come from the current user, but
									// its user object is the parent comment's author. The cascade
									// in doDeleteComment matches replies on that object.
									comm.setUserId(currUser
											.getId());
									comm.setName(currUser.getName());
									comm.setUser(com.getUser());
									comments.add(comm);
								}
							}
							mDatas.get(dyPostion)
									.setComments(comments);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						if (getActivity() == null) {
							return;
						}
						hideInput();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// resultCode 101 removes the row at the returned position. Request 88 with result 99
			// and a valid position only refreshes the adapter.
			int position = data.getIntExtra("position", -1);
			if (resultCode == 101) {
				mDatas.remove(position);
				mAdapter.notifyDataSetChanged();
				return;
			}
			if (getActivity() != null && data != null && mAdapter != null
					&& mDatas != null && mDatas.size() > 0
					&& TennezBuffer.getMyLruCache() != null) {
				if (requestCode == 88) {
					if (resultCode == 99 && position != -1) {// 返回的数据
						Dynamic dynamic = mDatas.get(position);
						Dynamic dynamic1 = (Dynamic) TennezBuffer
								.getMyLruCache().get("data");
						mAdapter.notifyDataSetChanged();
					}

				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void FollowDynamic(View view, final int position) {
		// Stores the post index for the share handlers. Injecting the new share popup binds
		// OnShareClick to its buttons.
		sharePosition = position;
		final View viewshare = getActivity().getLayoutInflater().inflate(
				R.layout.pop_share_layout, null);
		pop_share = AbDialogUtil.showPopWindow2(context, view,
				viewshare, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}

	@OnClick({ R.id.id_share_itenez, R.id.id_share_wechat,
			R.id.id_share_moment, R.id.id_share_email, R.id.id_share_cancel })
	public void OnShareClick(View view) {
		// Closes the popup first. The first id reposts the post with the stored coordinates and
		// city plus district, the next three start a platform share, and cancel only closes the
		// popup.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_itenez) {
			FollowPost(
					currUser.getId(),
					mDatas.get(sharePosition).getId(),LocationDao.getInstance(context).getLocation().getLongitude(),LocationDao.getInstance(context).getLocation().getLautitude(),mDatas.get(sharePosition).getTimelineType(),new StringBuilder().append(LocationDao.getInstance(context).getLocation().getCity()).append(LocationDao.getInstance(context).getLocation().getDistrict()).toString());
		} else if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);

		} else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
	}

	protected void shareToOther(String flag) {
		// The loading dialog is created on first use. Later calls return at once while it is still
		// showing, so only one share runs at a time.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources()
					.getString(R.string.shareing));
		} else {
			if (dialog.isShowing()) {
				return;
			}
			dialog.show();
		}
		// Initializes the share SDK before each share. onDestroy stops it.
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		if (plat != null) {
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// The title uses the post author's name, which stays empty if the post has no user.
			// The share text is the post content.
			String name = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if (dynamic != null) {
				User user = dynamic.getUser();
				if (user != null) {
					name = user.getName();
				}
				sp.setText(dynamic.getContent());
			}
			// Uses the current user's head photo. A path that does not start with "http" is
			// prefixed with the app server's base path. With no photo, the bundled logo bitmap is
			// sent instead.
			String headPath = currUser
					.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.app-host.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_logo2));
			}
			sp.setTitle(new StringBuilder()
					.append(getResources().getString(
							R.string.share_title_dynamic)).append(name)
					.append(" ")
					.append(getResources().getString(
							R.string.share_title_other_dynamic)).toString());
			// The shared link points at this post by its id.
			sp.setUrl("http://www.app-host.example/wangqiu/back/tenez/myTimeLine?tineLine.id="
					+ dynamic.getId());
			plat.share(sp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// All three results are passed as messages to mHandler, which runs them on the looper of
		// the thread that created the fragment.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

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
	 * Message codes for mHandler, each distinct.
	 */
	private static final int SHARE_SUCCESS = 0x7FFFFFFE;
	private static final int SHARE_FAIL = 0x7FFFFFFD;
	private static final int SHARE_CANCLE = 0x7FFFFFFC;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil.showToast(
						getActivity(),
						context.getResources()
								.getString(R.string.share_success));
				// A successful share is also reported to the server for the post at sharePosition,
				// and then the loading dialog is closed.
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil
						.showToast(getActivity(), context.getResources()
								.getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {

				dialog.dismiss();
			}
		}
	};

	/**
	 * Reposts a post with the user's location. On 200 with data it resets to page 1, reloads and
	 * shows the refresh spinner.
	 */
	public void FollowPost(long userId, long dynamicId,String Longitude,String Lautitude,String timelineType,String location){
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, Lautitude, timelineType, location);
		requet.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				// This check uses the stored context instead of getActivity.
				if(DynamicNearFragment.this.context == null){
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(DynamicNearFragment.this.context,getResources().getString(R.string.follow_success));
					pageNo = 1;
					doPost();
					sr_dynamic.setRefreshing(true);
				} else if(response.getStatus() == 203 && response.getData() != null){
					AbToastUtil.showCustomerToast(DynamicNearFragment.this.context,getResources().getString(R.string.dynamic_no_exist));
				} else {
					AbToastUtil.showCustomerToast(DynamicNearFragment.this.context,
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(DynamicNearFragment.this.context == null){
					return;
				}
				AbToastUtil.showCustomerToast(DynamicNearFragment.this.context,
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
			}
		});
	}

	/**
	 * 提供对外更新接口
	 */
	public void refrush() {
		// Public reload entry. It shows the spinner only when the view has been created, then
		// reloads page 1.
		if (sr_dynamic != null) {
			sr_dynamic.setRefreshing(true);
		}
		pageNo = 1;
		doPost();
	}

	/**
	 * 进去话题详细
	 */
	@Override
	public void goTopicDetails(int position) {
		// Opens the topic screen for the post's trend id. It does nothing while no user is loaded
		// or the list is empty.
		if (currUser == null || mDatas == null || mDatas.size() <= 0) {
			return;
		}
		Intent intent = new Intent(getActivity(), TopicPagerActivity.class);
		intent.putExtra("trendid", mDatas.get(position).getTrendId());
		startActivity(intent);
	}

	/**
	 * 进去动态详细
	 */
	@Override
	public void goDynamicDetals(int position) {
		if (currUser == null || mDatas == null || mDatas.size() <= 0) {
			return;
		}
		// Same hand-off as a row tap, but here position is already an index into mDatas, so no
		// header offset is applied.
		Intent intent = new Intent(context, DynamicDetailsActivity.class);
		if (TennezBuffer.getMyLruCache() != null) {
			TennezBuffer.getMyLruCache().put("data",
					mDatas.get(position));
		}
		intent.putExtra("position", position);
		intent.putExtra("dynamic_id", mDatas.get(position).getId());
		startActivityForResult(intent, 88);
	}
	
	public void shareSuccessPost(long userId,long dynamicId){
		// Sends the user id, the type "1" and the post id. Both the answer and any error are
		// ignored.
		ShareRquest request = new ShareRquest(userId, "1", dynamicId);
		request.start(context, new APIResponseHandler<ShareResponse>() {

			@Override
			public void handleResponse(ShareResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

}
