/*
 * Shows a paged, pull-to-refresh list of friend dynamics, with an optional hot-topic header. From
 * that list the user can comment, reply, delete, report, follow, befriend, hide, blacklist and
 * share. Loading runs through doPostPrepa and doPost, which fill mDatas and give it to one
 * DynamicFriendAdapter. The adapter's callbacks (showPop, doReply, deleteComment, deleteDynamic,
 * FollowDynamic and the go* methods) come back here with a list position. One reply box serves
 * both modes: a message to aHandler opens it for a comment, doReply opens it for a reply, and
 * opretionType, currDynamicId, currentPosition, comment and dyPostion record what OnClick sends
 * next. Drafts live in TennezBuffer's LruCache under friend_comment, the dynamic handed to the
 * detail screen lives there under data, and share results are posted to mHandler.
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
import com.brirenia.itennis.adapter.DynamicFriendAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.find.DynamicFriendRequest;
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
import java.util.List;

/**
 * Acts as swipe-refresh listener, adapter callback target and share-platform listener at once, so
 * all three kinds of events land on this instance and share its fields.
 */
public class DynamicFriendFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, DynamicFriendAdapter.IdynamicFriendAdapterPop, PlatformActionListener {
	@ViewInject(value = R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;
	/**
	 * The topic header fields are bound when fillData injects headView, not from the main layout.
	 */
	@ViewInject(R.id.id_head_topic_number)
	private TextView iv_topic_number;
	@ViewInject(R.id.id_head_topic_name)
	private TextView iv_topic_name;
	@ViewInject(R.id.id_frag_dynamic_head_icon)
	private ImageView iv_topic_head;
	@ViewInject(R.id.id_head_topic_time)
	private TextView iv_topic_time;
	@ViewInject(R.id.id_frag_dynamic_topiclist_btn)
	private Button topicbtn;// 主题

	/**
	 * The action-menu views are bound each time showPop injects a newly inflated menu, so they
	 * always refer to the most recent menu.
	 */
	@ViewInject(R.id.id_pop_opera_friend_addfous)
	private FrameLayout addFousLayout;// 添加关注
	@ViewInject(R.id.id_pop_opera_friend_addfriend)
	private FrameLayout addFriendLayout; // 添加好友
	@ViewInject(R.id.id_pop_opera_friend_nosee)
	private FrameLayout noseeLayout;
	@ViewInject(R.id.id_pop_opera_friend_addblacklist)
	private FrameLayout blacklistLayout;// 加入黑名单
	@ViewInject(R.id.id_pop_opera_friend_cancel)
	private FrameLayout cancelLayout;// 取消
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout; // 举报

	/**
	 * Loading dialog reused across shares; shareToOther ignores a new share while it is showing,
	 * and mHandler dismisses it on every share result.
	 */
	private Dialog dialog;

	// 回复相关
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;

	/**
	 * currentPosition and currDynamicId are set by aHandler's comment message and are read when
	 * the comment is sent.
	 */
	private int currentPosition;
	private long currDynamicId;
	/**
	 * Chooses in OnClick whether the send is a comment or a reply; it stays 0 until a box has been
	 * opened, and 0 sends nothing.
	 */
	private int opretionType;
	private final static int COMMENT = 1;
	private final static int REPLY = 2;

	private User currUser;
	private List<Dynamic> mDatas;
	private DynamicFriendAdapter mAdapter;
	/**
	 * One-based page index: onLoad raises it before requesting, and doPost lowers it again on
	 * failure or an empty page, so a retry asks for the same page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Only the first trend is used, for the header; an empty trend list from the server keeps the
	 * previous one.
	 */
	private List<Trend> trends;
	private ImageLoader mImageLoader;
	private View headView;
	private AlertDialog reporteditDailog;
	/**
	 * List index of the dynamic being shared, set in FollowDynamic and read later by OnShareClick,
	 * shareToOther and mHandler.
	 */
	private int sharePosition;
	private PopupWindow pop_share;
	private View viewshare;

	private IDynamicFragmentCallBack callBack;

	/**
	 * Only onRefresh notifies this callback, passing "1".
	 */
	public void setCallBack(IDynamicFragmentCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		// Used by deleteComment to copy a comment the user is not allowed to delete.
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);// 获取剪贴板管理器
		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		ViewUtils.inject(this, view);

		sr_dynamic.setOnRefreshListener(this);
		// inputManager must be set here, before hideInput, doReply or tHandler use it.
		inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Touching the list closes any open reply box; returning false leaves the touch to the
		// list, so scrolling and item clicks still work.
		lv_dynamic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});
		// Restores a cached draft into the reply box when the view is built.
		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (currUser != null && mDatas != null && mDatas.size() > 0) {
					Intent intent = new Intent(context, DynamicDetailsActivity.class);

					// With a topic header the adapter positions are shifted by one, e.g. a tap on
					// the first dynamic arrives as position 1 and maps to mDatas index 0.
					if (lv_dynamic.getHeaderViewsCount() != 0) {
						position = position - 1;
					}
					// The detail screen gets the dynamic through the shared cache under data;
					// request code 88 is what onActivityResult checks on its update path.
					if (TennezBuffer.getMyLruCache() != null) {
						TennezBuffer.getMyLruCache().put("data", mDatas.get(position));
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
		currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<Trend>();
		// Both lists exist before the first request, so doPost can clear and append to them.
		mDatas = new ArrayList<Dynamic>();
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		// May delay the first load until a location fix can be present.
		doPostPrepa(locDao);

		articleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only non-empty text is cached. hideInput clearing the box does not wipe the
				// draft, so setReplyEditFocusable restores it the next time a box opens.
				// clearCommentCache after a successful comment, reply or delete is what discards it.
				if (!TextUtils.isEmpty(s.toString())) {
					saveCommentCache();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Keeps one draft shared by comment and reply mode; any exception is swallowed, so a cache
	 * problem never interrupts typing.
	 */
	public void saveCommentCache() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.put("friend_comment", articleEdit.getText().toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called after a successful comment, reply or comment delete; failures are swallowed like in
	 * saveCommentCache.
	 */
	public void clearCommentCache() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				myLruCache.remove("friend_comment");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored user on every resume, so later requests use the current account id.
		currUser = UserDao.getInstance(context).getUser();
	}

	private void doPostPrepa(TenezLocation locDao) {
		// If either coordinate is still empty, waits 2000 ms once and then requests whatever the
		// location holds; doPost reads the location again rather than using locDao.
		if (TextUtils.isEmpty(locDao.getLautitude()) || TextUtils.isEmpty(locDao.getLongitude())) {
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
	 * Sends a top-level comment; on status 200 the returned Comment gets the local content and
	 * user and is appended to the dynamic at currentPosition.
	 */
	public void doComment(final String content, long dynamicId) {
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					Comment comment = response.getData();
					comment.setContent(content);
					comment.setUser(currUser);

					// The target is found by currentPosition, not by dynamicId, so currentPosition
					// must still point at the dynamic that the aHandler message opened the box
					// for.
					mDatas.get(currentPosition).getComments().add(comment);
					mAdapter.notifyDataSetChanged();
					clearCommentCache();
					hideInput();
				}
			}

			// Errors leave the box open and the draft cached, so the user can resend.
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
			}
		});
	}

	/**
	 * Requests page pageNo of pageSize items with the current coordinates; each callback first
	 * checks getActivity because the fragment may have detached meanwhile.
	 */
	private void doPost() {
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		DynamicFriendRequest request = new DynamicFriendRequest(currUser.getId(), pageNo, pageSize, locDao.getLautitude(), locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleResponse(DynamicNewsResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Every response ends the spinner and shows the content, whatever its status.
				setContentShown(true);
				if (sr_dynamic.isRefreshing()) {
					sr_dynamic.setRefreshing(false);
				}
				// Page 1 replaces the list and later pages append to it. The clear happens only
				// after a 200 status.
				if (response.getStatus() == 200) {
					if (pageNo == 1) {
						mDatas.clear();
					}
					if (response.getTrends() != null && response.getTrends().size() > 0) {
						trends = response.getTrends();
					}
					// An empty later page marks the end: pageNo steps back, e.g. from 4 to 3, so
					// the next onLoad asks for page 4 again. An empty first page still calls
					// fillData, so the cleared list redraws empty.
					if (response.getDynamics() != null && response.getDynamics().size() > 0) {
						mDatas.addAll(response.getDynamics());
						fillData();
					} else {
						if (pageNo == 1) {
							fillData();
						} else {
							pageNo = pageNo - 1;
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
						}
					}
				} else {
					// A non-200 on page 1 keeps the old list, since the clear was skipped.
					if (pageNo > 1) {
						pageNo = pageNo - 1;
					}
					AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				if (pageNo > 1) {
					pageNo = pageNo - 1;
				}
				setContentShown(true);
				if (sr_dynamic.isRefreshing()) {
					sr_dynamic.setRefreshing(false);
				}
				AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	/**
	 * Rebuilds the header from the first trend, then either creates the adapter once over mDatas
	 * or notifies it; the adapter holds this same list, so in-place changes to mDatas show after a
	 * notify.
	 */
	private void fillData() {
		if (trends != null && trends.size() > 0) {
			Trend trend = trends.get(0);
			if (trend != null) {
				// headView is inflated once and reused; it is removed before being added again, so
				// repeated loads do not stack headers.
				if (headView == null) {
					headView = LayoutInflater.from(context).inflate(R.layout.frag_dynamic_newheadview_layout, null);
				}

				if (lv_dynamic.getHeaderViewsCount() != 0) {
					lv_dynamic.removeHeaderView(headView);
					lv_dynamic.invalidate();
				}
				// Injecting headView binds the header fields to this header's children before they
				// are filled.
				ViewUtils.inject(this, headView);

				Utils.setHeadPhoto(mImageLoader, iv_topic_head, trend.getPicture());
				iv_topic_time.setText(AbStrUtil.parseEmpty(trend.getCreateTime()));
				// Shows the count followed by a space and the involved_in text, e.g. 12 and that
				// text.
				iv_topic_number.setText(trend.getUserNumbers() + " " + getResources().getString(R.string.involved_in));
				iv_topic_name.setText(AbStrUtil.parseEmpty(trend.getName()));
				lv_dynamic.addHeaderView(headView);

				// Clicking the header opens this trend by id, and topicbtn opens the hot topic
				// list.
				headView.setOnClickListener(new OnTopicViewClickLister(context, trend.getId()));
				topicbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AbIntentUtil.startA(getActivity(), HotTopicActivity.class);
					}
				});
			}
		}
		if (mDatas != null) {
			if (mAdapter == null) {
				// The adapter reports pop-up, reply, delete and share actions back through
				// setDynamicFriendAdapterPop, and it is given aHandler so it can ask for the
				// comment box with message 0.
				mAdapter = new DynamicFriendAdapter(context, mDatas, R.layout.frag_dynamic_new_item_layout, null);
				mAdapter.setDynamicFriendAdapterPop(this);
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Message 0 is the adapter's request to comment; its data bundle must carry position and
	 * dynamic_id. Other message codes are ignored.
	 */
	private Handler aHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				// The draft is restored before focus is requested, so a half-written text
				// reappears in the box.
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(R.string.msg_comments));

				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				// tHandler refocuses and shows the keyboard 500 ms later, rather than within this
				// same message.
				tHandler.sendEmptyMessageDelayed(0, 500);

				break;

			default:
				break;
			}
		};
	};
	private InputMethodManager inputManager;
	/**
	 * Treats every message alike, ignoring what; only aHandler sends to it.
	 */
	private Handler tHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		};
	};

	/**
	 * Does nothing while the box is hidden, so calling it on every list touch and after each send
	 * is harmless.
	 */
	private void hideInput() {
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}

	// 设置EditText的focuse等
	private void setReplyEditFocusable() {
		// A missing cache or key throws on toString and is swallowed, leaving the text unchanged;
		// focus is requested either way.
		try {
			String commentCache = TennezBuffer.getMyLruCache().get("friend_comment").toString();
			if (!TextUtils.isEmpty(commentCache)) {
				articleEdit.setText(AbStrUtil.parseEmpty(commentCache));
			}
		} catch (Exception e) {
		}
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}

	@OnClick(R.id.articleBut)
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.articleBut:
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
				return;
			}
			if (opretionType == COMMENT) {
				if (mDatas != null && mDatas.size() > 0) {
					doComment(data, currDynamicId);
				}
			} else if (opretionType == REPLY) {// reply
				doReply(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int index) {
		// Resets to page 1 so doPost replaces the list, then tells the host through callBack with
		// "1".
		pageNo = 1;
		doPost();
		if (callBack != null) {
			callBack.callBack("1");
		}

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoad(int index) {
		// pageNo is raised before the request; doPost lowers it again if the page fails or comes
		// back empty.
		this.pageNo = pageNo + 1;
		doPost();
	}

	/**
	 * Current action menu view; each menu action first closes it with AbDialogUtil.removeDialog.
	 */
	private View viewpop;

	@Override
	public void showPop(View view, int position) {
		viewpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation, null);
		AbDialogUtil.showPopWindow2(context, view, viewpop, ScreenUtils.getScreenWidth(context));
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
				// Blacklisting asks for confirmation first, showing the author's name between two
				// message strings.
				showBaseDialog(getResources().getString(R.string.dynamic_black) + mDatas.get(position).getUser().getName() + getResources().getString(R.string.dynamic_add_black), getResources().getString(R.string.confirm),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								if (mDatas != null && mDatas.size() > 0) {
									addBlackListPost(currUser.getId(), mDatas.get(position).getUser().getId());
								}
							}
						}, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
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
				// Report opens a dialog with a text field; empty text shakes the field and keeps
				// the dialog open, otherwise the text is sent as the report content with no
				// details.
				View mView = View.inflate(context, R.layout.dialog_report_layout, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(mView);
				reporteditDailog = builder.create();
				reporteditDailog.setView(mView, 0, 0, 0, 0);
				reporteditDailog.show();
				Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
				Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
				final ClearEditText et_name = (ClearEditText) mView.findViewById(R.id.id_dialog_edit_report_content);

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
						if (TextUtils.isEmpty(name)) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.opera_report_content));
							et_name.startShakeAnimation();
						} else {
							reporteditDailog.dismiss();
							ReportUserPost(currUser.getId(), mDatas.get(position).getUser().getId(), name, null);
						}

					}
				});
			}
		});
	}

	// 用户举报用户
	public void ReportUserPost(final long userId, long beinformantUserId, String content, String details) {
		// Success needs status 200 and non-null data; every other outcome shows the generic error
		// toast.
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content, details);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_report_success));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	// 添加关注
	public void addFousPost(final long userId, long fansUserId) {
		// Status 203 with data shows the dynamic_being_follow message; status 200 without data
		// counts as an error.
		addFousRequest request = new addFousRequest(userId, fansUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_follow_success));
				} else if (response.getStatus() == 203 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_follow));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	// 添加好友
	public void addFriendPost(final long userId, long FriendId) {
		// Statuses 200, 203 and 204 each need non-null data and each map to their own message;
		// anything else gets the generic error.
		addFriendRequest request = new addFriendRequest(userId, FriendId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_add_agree));
				} else if (response.getStatus() == 203 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree));
				} else if (response.getStatus() == 204 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree_quanxian));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	public void noCanseeUserPost(final long userId, long noseeUserId) {
		// Sends the userId and noseeUserId pair; success only shows a toast, and the loaded list
		// is not changed.
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.modify_success));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	// 加入黑名单
	public void addBlackListPost(final long userId, final long addblackListId) {
		addBlackListRequest request = new addBlackListRequest(userId, addblackListId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Success here needs only status 200 and a loaded list and adapter, not non-null
				// data.
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_add_blacklist_success));
					// 移除被拉黑用户的动态
					for (int i = mDatas.size() - 1; i >= 0; i--) {
						Dynamic dynamic = mDatas.get(i);
						if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getId() == addblackListId) {
							mDatas.remove(i);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.getStatus() == 203 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_blacklist_exist));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	// 删除自己的动态
	@Override
	public void deleteDynamic(View view, final int position) {
		// Asks for confirmation before deleting; position is captured and used both for the id
		// sent and for the later removal.
		showBaseDialog(getResources().getString(R.string.dynamic_delete), getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				if (mDatas != null && mDatas.size() > 0) {
					DeletedDynamicPost(currUser.getId(), mDatas.get(position).getId(), position);
				}
			}
		}, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
	}

	// 删除动态
	public void DeletedDynamicPost(long userId, long timelineId, final int position) {
		DeletedDynamicRequest request = new DeletedDynamicRequest(userId, timelineId);
		request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {
			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				// Status 200 removes the row; 201 shows the dynamic_deleted_failed toast and still
				// removes it; 203 only shows a toast. The removal uses the captured position, so
				// the list must not have shifted since the dialog was shown.
				if (getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 201 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_deleted_failed));
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 203 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});

	}

	/**
	 * Target of the pending reply, stored by doReply(long, Comment, int) and read by
	 * doReply(String) when the user sends.
	 */
	private int dyPostion;
	private Comment comment;

	@Override
	public void doReply(long fromUser, Comment comment, int dyPostion) {
		// Unlike the comment path, the keyboard is requested at once here rather than through
		// tHandler.
		if (comment.isReply() || comment.getUser() == null || comment.getUser().getId() == currUser.getId()) {
			// 不能回复回复，也不能回复自己的评论
			return;
		}
		this.comment = comment;
		this.dyPostion = dyPostion;

		opretionType = REPLY;
		articleReplyBox.setVisibility(View.VISIBLE);
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		// The hint names the author of the comment being replied to.
		articleEdit.setHint(getResources().getString(R.string.dynamic_reply) + AbStrUtil.parseEmpty(comment.getUser().getName()));

	}

	@Override
	public void deleteComment(final Comment comment, final int dyPosition) {
		// The dynamic's owner or the comment's author, matched by user object or by userId, may
		// delete; anyone else gets the content copied to the clipboard. With an empty list no rule
		// is checked, so the text is copied.
		boolean canDelete = false;
		String str = null;

		if (mDatas != null && mDatas.size() > 0 && mDatas.get(dyPosition).getUser() != null) {
			if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
				canDelete = true;// 帖子用户Id 等于当前用户Id可以删除
			} else if (comment.getUser() != null && comment.getUser().getId() == currUser.getId()) {
				canDelete = true;// 评论用户id 等于当前用户Id可以删除
			} else if (comment.getUserId() == currUser.getId()) {
				canDelete = true;// 评论用户id 等于当前Id可以删除
			}
		}
		// The confirmation text depends on whether a reply or a top-level comment is deleted.
		if (comment.isReply()) {
			str = getResources().getString(R.string.deleted_reply);
		} else {
			str = getResources().getString(R.string.deleted_comment);
		}

		if (canDelete) {
			showBaseDialog(str, getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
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
		} else {
			clipboard.setText(comment.getContent());// 设置剪贴板的内容
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.copy_success));
		}
	}

	private void doDeleteComment(final Comment deletedComment, final int dyPosition) {
		// A reply is deleted by its replyId with type 0, a top-level comment by its own id with
		// type 1.
		long id = deletedComment.getId();
		int type;
		if (deletedComment.isReply()) {
			type = 0;
			id = deletedComment.getReplyId();
		} else {
			type = 1;
		}
		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {

			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {

					List<Comment> comments = mDatas.get(dyPosition).getComments();
					List<Comment> tempComments = new ArrayList<Comment>();
					if (comments != null && comments.size() > 0) {
						comments.remove(deletedComment);
						// Removing a top-level comment also drops every reply whose user id equals
						// the deleted comment's user id, including replies under other comments by
						// that user. Non-replies and entries without a user are kept.
						if (!deletedComment.isReply()) {
							for (Comment comment : comments) {
								if (deletedComment.getUser() != null && comment.getUser() != null && comment.isReply()) {
									if (deletedComment.getUser().getId() != comment.getUser().getId()) {
										tempComments.add(comment);
									}
								} else {
									tempComments.add(comment);
								}
							}
						} else {
							// For a deleted reply the list is kept as is, after the remove above.
							tempComments = comments;
						}
					}
					// If the list was null or empty, the dynamic gets the new empty list.
					mDatas.get(dyPosition).setComments(tempComments);
					mAdapter.notifyDataSetChanged();
					clearCommentCache();
				}
			}

			// Errors are ignored, and the list stays as it was.
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * Posts the reply to the stored comment's author and id. On status 200 it rebuilds the comment
	 * list with the new reply right after the replied-to comment, e.g. [A, B, C] replying to B
	 * gives [A, B, R, C].
	 */
	private void doReply(final String content) {
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(), comment.getId(), content);
			request.start(context, new APIResponseHandler<CommentReplyResponse>() {

				@Override
				public void handleResponse(CommentReplyResponse response) {
					if (getActivity() == null) {
						return;
					}
					if (response.getStatus() == 200) {
						hideInput();
						clearCommentCache();
						List<Comment> comments = new ArrayList<Comment>();
						if (mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							for (Comment com : mDatas.get(dyPostion).getComments()) {
								comments.add(com);
								// This is an identity comparison: if the dynamic's comment list
								// was replaced by other objects since doReply, no reply is
								// inserted.
								if (com == comment) {
									Comment comm = response.getData();
									comm.setReply(true);
									comm.setContent(content);
									// The reply keeps the sender in userId and name but the
									// replied-to comment's user in user, which the reply filter in
									// doDeleteComment relies on.
									comm.setUserId(currUser.getId());
									comm.setName(currUser.getName());
									comm.setUser(com.getUser());// 设置为回复人
									comments.add(comm);
								}
							}
							mDatas.get(dyPostion).setComments(comments);
							mAdapter.notifyDataSetChanged();
						}

					}
				}

				@Override
				public void handleError(String errorCode, String errorMessage) {
					if (getActivity() == null) {
						return;
					}
					// On error the box closes but the cached draft remains.
					hideInput();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Result 101 from the detail screen removes the dynamic at the returned position.
			// Request 88 with result 99 only notifies the adapter. A null data intent or an
			// out-of-range position throws inside the try and is ignored.
			int position = data.getIntExtra("position", -1);
			if (resultCode == 101) {
				mDatas.remove(position);
				mAdapter.notifyDataSetChanged();
			} else if (getActivity() != null && data != null && mAdapter != null && mDatas != null && mDatas.size() > 0 && TennezBuffer.getMyLruCache() != null && requestCode == 88 && resultCode == 99 && position != -1) {

				Dynamic dynamic = mDatas.get(position);
				Dynamic cachedDynamic = (Dynamic) TennezBuffer.getMyLruCache().get("data");
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}

	// 分享
	@Override
	public void FollowDynamic(View view, final int position) {
		// Opens the share menu for the dynamic at position; injecting viewshare routes its buttons
		// to OnShareClick.
		sharePosition = position;
		viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_share_layout, null);
		pop_share = AbDialogUtil.showPopWindow2(context, view, viewshare, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);

	}

	@OnClick({ R.id.id_share_itenez, R.id.id_share_wechat, R.id.id_share_moment, R.id.id_share_email, R.id.id_share_message })
	public void OnShareClick(View view) {
		// The menu closes first. The in-app choice reposts through FollowPost with the stored
		// coordinates and city plus district, the three external choices go through shareToOther,
		// and the message button only closes the menu.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_itenez) {
			FollowPost(currUser.getId(), mDatas.get(sharePosition).getId(), LocationDao.getInstance(context).getLocation().getLongitude(), LocationDao.getInstance(context).getLocation().getLautitude(), mDatas.get(sharePosition).getTimelineType(), LocationDao.getInstance(context).getLocation().getCity() + LocationDao.getInstance(context).getLocation().getDistrict());
		} else if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
	}

	protected void shareToOther(String flag) {
		// While the loading dialog is showing, a second share is ignored. The first call only
		// creates the dialog through createLoadingDialog; later calls show it.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else if (dialog.isShowing()) {
			return;
		} else {
			dialog.show();
		}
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
			// Results come back on this fragment through onComplete, onError and onCancel.
			plat.setPlatformActionListener(DynamicFriendFragment.this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);
			sp.setShareType(4);
			// The title uses the author's name, empty when there is none.
			String name = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if (dynamic != null) {
				User user = dynamic.getUser();
				if (user != null) {
					name = user.getName();
				}
				sp.setText(dynamic.getContent());
			}

			// The image is the current user's head photo, with a relative path prefixed by the
			// share host, or the bundled logo when there is no photo.
			String headPath = currUser.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.sharehost.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}

			sp.setTitle(getResources().getString(R.string.share_title_dynamic) + name + " " + getResources().getString(R.string.share_title_other_dynamic));
			// The link carries the dynamic's id as its query value.
			sp.setUrl("http://www.sharehost.example/wangqiu/back/app/myTimeLine?tineLine.id=" + dynamic.getId());
			plat.share(sp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases ShareSDK when the fragment is destroyed.
		ShareSDK.stopSDK(getActivity());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil.showToast(getActivity(), context.getString(R.string.share_success));
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				dialog.dismiss();

			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();

			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};
	/**
	 * Share result codes used only with mHandler.
	 */
	private static final int SHARE_CANCLE = 2147483644;
	private static final int SHARE_FAIL = 2147483645;
	private static final int SHARE_SUCCESS = 2147483646;
	protected ClipboardManager clipboard;

	/**
	 * The platform callbacks only post to mHandler, and the toasts and dialog work happen there.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	// 分享成功接口
	public void shareSuccessPost(long userId, long dynamicId) {
		// Reports the share with type "1"; the result is not used.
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

	// 本地分享接口
	public void FollowPost(final long userId, final long dynamicId, final String Longitude, final String Lautitude, final String timelineType, final String location) {

		// Status 200 with data reloads from page 1 and shows the refresh spinner; 203 with data
		// shows the dynamic_no_exist message. These callbacks check context, not getActivity.
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, Lautitude, timelineType, location);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (context == null) {
					return;
				}
				if (response.getStatus() == 200 && response.getData() != null) {
					AbToastUtil.showCustomerToast(context, getString(R.string.follow_success));
					pageNo = 1;
					doPost();
					sr_dynamic.setRefreshing(true);

				} else if (response.getStatus() == 203 && response.getData() != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
				} else {
					AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (context == null) {
					return;
				}
				AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	/**
	 * Public reload: turns the spinner on if the view exists, then page 1 replaces the list.
	 * Unlike onRefresh, it does not notify callBack.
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
		if (currUser != null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(getActivity(),TopicPagerActivity.class);
			intent.putExtra("trendid", mDatas.get(position).getTrendId());
			startActivity(intent);
		}
	}

	@Override
	public void goDynamicDetals(int position) {
		if (currUser != null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(context, DynamicDetailsActivity.class);
			if (TennezBuffer.getMyLruCache() != null) {
				TennezBuffer.getMyLruCache().put("data", mDatas.get(position));
			}
			intent.putExtra("position", position);
			intent.putExtra("dynamic_id", mDatas.get(position).getId());
			startActivityForResult(intent, 88);
		}

	}
}
