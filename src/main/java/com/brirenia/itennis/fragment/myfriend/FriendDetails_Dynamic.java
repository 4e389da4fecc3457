/*
 * Shows one friend's timeline posts in a paged, pull-to-refresh list and lets the current user
 * comment on them, reply, delete, copy, report, follow, blacklist and share. `initData` loads the
 * user and the location, and `doPost` then fetches page `pageNo` into `mDatas`. `fillData` builds
 * the adapter once and only refreshes it after that. The adapter reaches back through the
 * `IdFriendDetailsAdapter` callbacks and sends message 0 to `aHandler` to open the comment box.
 * Those callbacks leave the mode, post index, comment and post id in fields, which `OnClick` reads
 * when the user sends the text. Server callbacks edit `mDatas` by index before notifying the
 * adapter, and ShareSDK results come back through `mHandler`.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbDialogUtil;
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
import android.text.ClipboardManager;
import android.text.TextUtils;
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
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;
import com.brirenia.itennis.adapter.FriendDetailsAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.mydynamic.DeletedDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.FriendDynamicDetailsRequest;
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
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友详情－动态
 */
@SuppressLint("ValidFragment")
public class FriendDetails_Dynamic extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener,
		FriendDetailsAdapter.IdFriendDetailsAdapter, PlatformActionListener {
	/**
	 * Set only by the one-argument constructor. The no-argument constructor leaves it at 0, and
	 * `doPost` sends it as the friend whose posts are requested.
	 */
	private long friendId;
	/**
	 * The list and refresh views are filled by `ViewUtils.inject` in `initView`, so they must not
	 * be touched before `initView` runs.
	 */
	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	/** 当前页数 */
	private int pageNo = 1;
	/** 显示数量 */
	private int pageSize = 10;
	/**
	 * Set once in `initView`.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Created lazily by the first `fillData`. Every server callback that edits `mDatas` checks it
	 * for null first.
	 */
	private FriendDetailsAdapter mAdapter;
	/**
	 * Created empty in `initData` and handed to the adapter. Each position passed back by adapter
	 * callbacks, popups and dialogs is an index into this list.
	 */
	private List<Dynamic> mDatas;
	/**
	 * Loaded from `UserDao` in `initData`. Its id is sent as the acting user in every request, and
	 * it is compared with author ids to decide delete rights.
	 */
	private User currUser;
	/** 朋友圈 */
	private List<Trend> trends;
	/** 弹出界面 */
	private View viewpop;
	/**
	 * These six popup rows live in the `pop_friend_operation` layout. They are bound by the
	 * `ViewUtils.inject` call in `showPop` and rebound each time a popup opens.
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
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	/** 底部编辑框视图 */
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	/** 文本编辑框 */
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	/** 评论 */
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;
	/**
	 * A new report dialog is built and stored here on each report click, so the confirm and cancel
	 * listeners dismiss the current one.
	 */
	private AlertDialog reporteditDailog;
	/** 当前操作点击事件类型 */
	private int opretionType;
	/**
	 * `COMMENT` and `REPLY` are the two values `OnClick` checks in `opretionType`. The field
	 * starts at 0, which matches neither, so sending does nothing until `aHandler` or `doReply`
	 * sets a mode.
	 */
	private static final int COMMENT = 1;
	private static final int REPLY = 2;

	// 输入法管理器
	private InputMethodManager inputManager;
	/** 当前评论的动态位置 */
	private int currentPosition;
	/** 动态回复对像 */
	private Comment comment;
	/**
	 * Index into `mDatas` of the post that holds the comment being replied to. `doReply(long,
	 * Comment, int)` sets it and the callback of `doReply(String)` reads it.
	 */
	private int dyPostion;
	/** 点击movement获取当前Dymanic id */
	private long currDynamicId;
	// 弹出视图对象
	private PopupWindow pop_share;
	/**
	 * Written by `FollowDynamic` when the share popup opens. `OnShareClick`, `shareToOther` and
	 * the success branch of `mHandler` all read it later, so they act on the post chosen at that
	 * moment.
	 */
	private int sharePosition;
	/**
	 * Loading dialog created by the first `shareToOther` call and reused afterwards. `mHandler`
	 * dismisses it for each share outcome.
	 */
	private Dialog dialog;
	// 成功
	private static final int SHARE_SUCCESS = 0x7FFFFFFE;
	// 失败
	private static final int SHARE_FAIL = 0x7FFFFFFD;
	// 取消分享
	private static final int SHARE_CANCLE = 0x7FFFFFFC;
	/**
	 * Stores the friend whose posts this page lists.
	 */
	@SuppressLint("ValidFragment")
	public FriendDetails_Dynamic(long friendId) {
		super();
		this.friendId = friendId;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public FriendDetails_Dynamic() {
	}

	/**
	 * The adapter sends message 0 with `position` and `dynamic_id` in its data bundle to open the
	 * comment box. `doPostPrepa` also uses this handler to delay the first load.
	 */
	private Handler aHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Switches to comment mode, shows and focuses the box, and remembers which post to
			// comment on. `currentPosition` decides where `doComment` inserts the new comment, and
			// `currDynamicId` is the id sent to the server.
			case 0:
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(
						R.string.msg_comments));
				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				// Any message to `tHandler` refocuses the edit box and opens the keyboard, so this
				// makes the keyboard appear 500 ms after the box is shown.
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;

			}
		};
	};
	/**
	 * Ignores `msg.what`. Every message only refocuses `articleEdit` and shows the soft keyboard.
	 */
	private Handler tHandler = new Handler() {
		public void handleMessage(Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, InputMethodManager.RESULT_SHOWN);
		}
	};
	/**
	 * ShareSDK results arrive in `onComplete`, `onError` and `onCancel`, which post one of the
	 * three `SHARE_` codes here. The toasts and dialog dismissal then run on the thread this
	 * handler was created on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				// On success, tells the server to count the share of the post at `sharePosition`
				// before dismissing the loading dialog.
				AbToastUtil.showToast(getActivity(),
						context.getResources().getString(R.string.share_success));
				//调转服务器，修改分享的次数
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(),
						context.getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * (初始化视图)
	 * 
	 * @param inflater
	 * @return
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		// Order matters here: inject must run before any injected view is used, and `inputManager`
		// is taken from the injected `articleEdit`.
		mImageLoader = ImageLoader.getInstance();
		// Kept for `deleteComment`, which copies a comment's text when the user may not delete it.
		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		// Binds the fields whose ids exist in this layout and wires the `@OnClick` method for the
		// send button.
		ViewUtils.inject(this, view);
		sr_dynamic.setOnRefreshListener(this);
		// Used by `tHandler`, `doReply` and `hideInput` to show and hide the keyboard for
		// `articleEdit`.
		inputManager = (InputMethodManager) articleEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch on the list closes the reply box and keyboard. It returns false, so the list
		// still scrolls and handles item clicks.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Does nothing until the user is loaded and at least one post exists.
				if (currUser != null && mDatas != null && mDatas.size() > 0) {
					Intent intent = new Intent(context,
							DynamicDetailsActivity.class);
					// Moves the position back by exactly one whenever the list has any header. For
					// example, with one header, tapping row 3 opens `mDatas` index 2.
					if(lv_dynamic.getHeaderViewsCount() != 0){
						position -= 1;
					}
					// The post object goes to the details screen through the shared LRU cache
					// under "data", and its index and id go as extras. Request code 88 is matched
					// in `onActivityResult`.
					if (TennezBuffer.getMyLruCache() != null) {
						TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
					}
					intent.putExtra("position", position);
					intent.putExtra("dynamic_id", mDatas.get(position).getId());
					startActivityForResult(intent, 88);
				}
			}
		});
		return view;
	}

	/**
	 * (初始化数据)
	 */
	@Override
	protected void initData() {
		 // The user must be loaded before `doPost`, because the request body uses
		 // `currUser.getId()`.
		 currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<>();
		mDatas = new ArrayList<>();
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		// Decides whether the first page request goes out now or after a delay.
		doPostPrepa(locDao);
	}
	/**
	 * If either coordinate is empty, the request runs once after 2000 ms, and `doPost` rereads the
	 * location then. There is no further retry, so if the location is still empty, the request
	 * goes out with empty coordinates.
	 */
	private void doPostPrepa(TenezLocation locDao){
		if (TextUtils.isEmpty(locDao.getLautitude()) || TextUtils.isEmpty(locDao.getLongitude())) {// 经纬度为空时延迟请求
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
	 *            评论内容
	 * @param dynamicId 动态ID
	 */
	public void doComment(final String content, long dynamicId) {
		// Posts the comment text for the given post id as the current user.
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				if (getActivity() != null) {
					// On status 200, the returned comment is completed locally with the typed text
					// and the current user. It is then appended to the post at `currentPosition`,
					// not looked up by `dynamicId`.
					if (response.getStatus() == 200) {// 评论成功
						if (mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							Comment comment = response.getData();
							comment.setContent(content);
							comment.setUser(currUser);
							mDatas.get(currentPosition).getComments().add(comment);
							mAdapter.notifyDataSetChanged();
							hideInput();
						}

					}

				}

			}

			// Errors are ignored, so the reply box stays open with the typed text.
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
	/**
	 * 获取服务器消息
	 */
	private void doPost() {
		// Reads the location again on every call, so refreshes and page loads use the newest
		// stored coordinates.
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		FriendDynamicDetailsRequest request = new FriendDynamicDetailsRequest(
				currUser.getId(), friendId, pageNo, pageSize,
				locDao.getLautitude(), locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {
			@Override
			public void handleResponse(DynamicNewsResponse response) {
				// Responses that arrive after the fragment has left its activity are dropped.
				if (getActivity() != null) {
					setContentShown(true);
					// 停止刷新
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					// Page 1 replaces the list. The clear happens only when the status is 200.
					if (response.getStatus() == 200) {
						// Page 1 replaces the list, while later pages append to it.
						if (pageNo == 1) {
							mDatas.clear();
						}
						// Trends are replaced only when the server sends a non-empty list.
						// Otherwise the previous ones are kept.
						if (response.getTrends() != null
								&& response.getTrends().size() > 0) {
							trends = response.getTrends();
						}
						if (response.getDynamics() != null
								&& response.getDynamics().size() > 0) {
							mDatas.addAll(response.getDynamics());
							fillData();
						} else {
							// An empty first page still calls `fillData`, so the adapter gets
							// created and shows the cleared list. An empty later page undoes the
							// increment from `onLoad`: loading page 3 with nothing returned sets
							// `pageNo` back to 2 and shows the "all loaded" toast.
							if (pageNo == 1) {
								fillData();
							} else {
								pageNo--;
								AbToastUtil.showCustomerToast(
										context,
										getResources().getString(
												R.string.all_load));
							}
						}
					} else {
						// A failed later page rolls `pageNo` back so the next load asks for the
						// same page again.
						if (pageNo > 1) {
							pageNo--;
						}
						AbToastUtil.showCustomerToast(context,
								"Oops! System error. Please try again later.");
					}
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback happens even when the fragment is detached. Only the UI work is
				// guarded.
				if (pageNo > 1) {
					pageNo--;
				}
				if (getActivity() != null) {
					setContentShown(true);
					// 停止刷新
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
				
			}
		});
	}

	/**
	 * 适配器数据
	 */
	private void fillData() {
		// The first call creates the adapter and sets it on the list. Later calls only notify it.
		if (mDatas != null) {
			if (mAdapter == null) {
				mAdapter = new FriendDetailsAdapter(context, mDatas,
						R.layout.frag_dynamic_new_item_layout, null);
				mAdapter.setIdFriendDetailsAdapter(this);
				// Gives the adapter `aHandler` so its comment action can open the reply box
				// through message 0.
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Acts only while the box is visible. It clears the typed text, hides the box and closes the
	 * keyboard.
	 */
	private void hideInput() {
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}
	/**
	 * 设置编辑框获取焦点
	 */
	private void setReplyEditFocusable(){
		// Called before each request to show the keyboard, because `showSoftInput` needs the edit
		// box to be focusable and focused.
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}

	/**
	 * 评论
	 * 
	 * @param view
	 */
	@OnClick(R.id.articleBut)
	public void OnClick(View view) {
		// Empty text only shows a hint. Otherwise the text goes to `doComment` in comment mode or
		// to `doReply(String)` in reply mode.
		if (view.getId() == R.id.articleBut) {
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
			}else{
				if (opretionType == COMMENT) {//评论
					if (mDatas != null && mDatas.size() > 0) {
						doComment(data, currDynamicId);
					}
				}else if (opretionType == REPLY) {//回复
					doReply(data);
				}
			}
		}
	}

	@Override
	public void onRefresh(int index) {
		// Pull-down always reloads from page 1, which clears `mDatas` when the response succeeds.
		pageNo = 1;
		doPost();
	}

	@Override
	public void onLoad(int index) {
		// The page number is raised before the request. It is lowered again when the page comes
		// back empty or the request errors.
		pageNo++;
		doPost();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void showPop(View view, final int position) {
		// Inflates a fresh popup each time. The inject call then points the six row fields at this
		// popup's views, and `position` is captured for all of its listeners.
		viewpop = getActivity().getLayoutInflater().inflate(
				R.layout.pop_friend_operation, null);
		// 获取屏幕宽度
		int screenWidth = ScreenUtils.getScreenWidth(context);
		// 弹出
		AbDialogUtil.showPopWindow2(context, view, viewpop, screenWidth);
		ViewUtils.inject(this, viewpop);
		// 关注
		addFousLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row removes the popup first, then sends its request for the author of the
				// post at `position`.
				AbDialogUtil.removeDialog(viewpop);
				// 发起服务器请求
				addFousPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		// 加好友
		addFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// 发起服务器请求
				addFriendPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		// 不看他的动态
		noseeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// 发起服务器请求
				noCanseeUserPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});
		// 进黑名单
		blacklistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// Asks for confirmation, with a message built from two strings around the author's
				// name. The request is sent only if the list is still non-empty when the user
				// confirms.
				showBaseDialog(
						getResources().getString(R.string.dynamic_black)
								+ mDatas.get(position).getUser().getName()
								+ getResources().getString(
										R.string.dynamic_add_black),
						getResources().getString(R.string.confirm),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								// 发起服务器请求
								if(mDatas != null && mDatas.size() > 0)
								addBlackListPost(currUser.getId(), mDatas
										.get(position).getUser().getId());
							}
						}, getResources().getString(R.string.cancel),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						});
			}
		});
		// 取消
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
			}
		});
		// 举报
		reportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);

				// Builds the report dialog by hand so its own cancel and confirm buttons can be
				// wired. `setView` with zero padding makes the custom layout fill the dialog.
				final View mView = View.inflate(context,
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
						// Empty report text shakes the field and keeps the dialog open. Otherwise
						// the text is sent as the report content, with null details.
						String name = et_name.getText().toString();
						if (TextUtils.isEmpty(name)) {
							AbToastUtil.showCustomerToast(
									context,
									getResources().getString(
											R.string.opera_report_content));
							et_name.startShakeAnimation();
						} else {
							reporteditDailog.dismiss();
							// 发起服务器请求
							ReportUserPost(currUser.getId(), mDatas.get(position)
									.getUser().getId(), name, null);
						}

					}
				});
			}
		});
	}

	/**
	 * 举报用户
	 * 
	 * @param userId
	 * @param beinformantUserId
	 */
	public void ReportUserPost(long userId, long beinformantUserId, String content, String details) {
		// Status 200 counts as success only if the response data is non-null. Every other outcome
		// shows an error toast.
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content, details);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_report_success));
					} else {
						AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
					}
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	/**
	 * 关注
	 * 
	 * @param userId
	 * @param fansUserId
	 */
	public void addFousPost(long userId, long fansUserId) {
		// Status 200 means followed and 203 means already followed, each only with non-null data.
		// Anything else is shown as a system error.
		addFousRequest requet = new addFousRequest(userId, fansUserId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {// 成功
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_follow_success));
					}else if (response.getStatus() == 203 && response.getData() != null) {//已经关注
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_follow));
					}else {
						AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
					}
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	/**
	 * 加朋友
	 * 
	 * @param userId
	 * @param FriendId
	 */
	public void addFriendPost(long userId, long FriendId) {
		// Statuses 200, 203 and 204, each with non-null data, map to three different
		// friend-request messages. All other outcomes show the generic error.
		addFriendRequest requet = new addFriendRequest(userId, FriendId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {// 成功
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_add_agree));
					}else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_agree));
					}else if (response.getStatus() == 204 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_agree_quanxian));
					}else {
						AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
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
		// Only status 200 with data is a success. The list is not changed, even on success.
		noCanUserRequest requet = new noCanUserRequest(userId, noseeUserId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {// 成功
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.modify_success));
					}else {
						AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
					}
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	/**
	 * 加黑名单
	 * 
	 * @param userId
	 * @param addblackListId
	 */
	public void addBlackListPost(long userId, final long addblackListId) {
		// `addblackListId` is final so the callback can remove that user's posts from the list.
		addBlackListRequest requet = new addBlackListRequest(userId, addblackListId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Success is only reported while the list is non-empty and the adapter exists.
				// Otherwise a 200 response falls through to the branches below.
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null ) {// 成功
					AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_add_blacklist_success));
					// Walks backwards so a removal does not shift entries not yet checked. This
					// removes every post by that user: with matches at 0 and 2, index 2 goes
					// first, then index 0.
					for (int i = mDatas.size() - 1; i >= 0; i--) {
						if (mDatas.get(i).getUser() != null && mDatas.get(i).getUser().getId() == addblackListId) {
							mDatas.remove(i);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.getStatus() == 203 && response.getData() != null) {//黑名单已存在
					AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_blacklist_exist));
				} else {
					AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	/**
	 * 删除动态
	 */
	@Override
	public void deleteDynamic(View view, final int position) {
		// 提示用户确认
		showBaseDialog(
				getResources().getString(R.string.dynamic_delete),
				getResources().getString(R.string.confirm),
				new SweetAlertDialog.OnSweetClickListener() {
					// The index was captured when the delete action was tapped. The request sends
					// that post's id, and the callback later removes by the same index.
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						// 发起服务器请求
						if(mDatas != null && mDatas.size() > 0)
						DeletedDynamicPost(currUser.getId(), mDatas
								.get(position).getId(), position);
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
	 * 删除动态
	 * 
	 * @param userId
	 * @param timelineId
	 */
	public void DeletedDynamicPost(long userId, long timelineId,
			final int position) {
		// Statuses 200 and 201 both remove the entry at `position`, and 201 also shows the
		// delete-failed message. Status 203 only says the post no longer exists, and anything else
		// shows the generic error.
		DeletedDynamicRequest request = new DeletedDynamicRequest(userId,
				timelineId);
		request.start(getActivity(),
				new APIResponseHandler<DeletedDynamicResponse>() {
					@Override
					public void handleResponse(DeletedDynamicResponse response) {
						if (getActivity() != null
								&& response.getStatus() == 200
								&& mDatas != null && mDatas.size() > 0
								&& mAdapter != null) {
							mDatas.remove(position);
							mAdapter.notifyDataSetChanged();
						}else if (getActivity() != null
								&& response.getStatus() == 201
								&& mDatas != null && mDatas.size() > 0
								&& mAdapter != null) {
							AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_deleted_failed));
							mDatas.remove(position);
							mAdapter.notifyDataSetChanged();
						}else if (getActivity() != null
								&& response.getStatus() == 203
								&& mDatas != null && mDatas.size() > 0
								&& mAdapter != null) {
							AbToastUtil.showCustomerToast(context,getResources().getString(R.string.dynamic_no_exist));
						} else {
							AbToastUtil.showCustomerToast(getActivity(),"Oops! System error. Please try again later.");
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						if (getActivity() != null) {
							AbToastUtil.showCustomerToast(
									getActivity(),TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
						}
					}
				});

	}
	/**
	 * (回复)
	 */
	@Override
	public void doReply(long fromUser, Comment comment, int dyPostion) {
		// Replying is skipped for a reply, for a comment without an author, and for the user's own
		// comment. Otherwise the comment and its post index are stored for `doReply(String)`, and
		// the box opens in reply mode with the author's name as the hint.
		if (comment.isReply() || comment.getUser() == null
				|| comment.getUser().getId() == currUser.getId()) {
			return;
		}
		this.comment = comment;
		this.dyPostion = dyPostion;
		opretionType = REPLY;
		articleReplyBox.setVisibility(View.VISIBLE);
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, InputMethodManager.RESULT_SHOWN);
		articleEdit.setHint(new StringBuilder(getResources().getString(
				R.string.dynamic_reply)).append(
				AbStrUtil.parseEmpty(comment.getUser().getName())).toString());
	}

	/**
	 * Set in `initView` and used by `deleteComment` for its copy branch.
	 */
	protected ClipboardManager clipboard;
	/**
	 * (删除或复制评论)
	 */
	@Override
	public void deleteComment(final Comment comment, final int dyPosition) {
		// Deletion is allowed when the current user wrote the post, or wrote the comment according
		// to either its user object or its `userId`. Any other case copies the comment text to the
		// clipboard instead.
		boolean flag = false;
		if (mDatas != null && mDatas.size() > 0
				&& mDatas.get(dyPosition).getUser() != null) {
			// 登录用户和动态作者一样
			if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
				flag = true;
				// 登录用户和评论作者一样
			} else if (comment.getUser() != null
					&& comment.getUser().getId() == currUser.getId()) {
				flag = true;
			} else if (comment.getUserId() == currUser.getId()) {
				flag = true;
			}
		}
		
		// 删除提示信息
		String str;
		if (comment.isReply()) {
			str = getResources().getString(R.string.deleted_reply);
		}else {
			str = getResources().getString(R.string.deleted_comment);
		}
		if (flag) {
			showBaseDialog(str,
					getResources().getString(R.string.confirm),
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							// 发起服务器请求
							doDeleteComment(comment, dyPosition);
						}
					}, getResources().getString(R.string.cancel),
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});

		} else {
			// 剪切板
			clipboard.setText(comment.getContent());
			AbToastUtil.showCustomerToast(context,getResources().getString(R.string.copy_success));
		}
	}

	/**
	 * 删除评论
	 */
	private void doDeleteComment(final Comment comment2 ,final int dyPosition){
		// A reply is deleted by its `replyId` with type 0. A top-level comment is deleted by its
		// id with type 1.
		long id = comment2.getId();
		int type;
		// id, type
		if (comment2.isReply()) {
			type = 0;
			id = comment2.getReplyId();
		}else {
			type = 1;
		}
		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {

			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() != null
						&& response.getStatus() == 200
						&& mDatas != null && mDatas.size() > 0
						&& mAdapter != null) {
					List<Comment> comments = mDatas.get(dyPosition).getComments();
					List<Comment> tempComments = new ArrayList<>();
					if (comments != null && comments.size() > 0) {
						// Removes the deleted entry. When it is a top-level comment, the rebuilt
						// list also drops each reply whose user id matches the deleted comment's
						// user. For example, deleting a comment by user 5 drops a reply carrying
						// user 5 and keeps one carrying user 7. Replies added by `doReply(String)`
						// carry the replied comment's user, which ties them to it here.
						comments.remove(comment2);
						if (!comment2.isReply()) {// 删除的评论
							for (Comment comment : comments) {
								if (comment2.getUser() != null && comment.getUser() != null) {
									if (comment.isReply() && comment2.getUser().getId() == comment.getUser().getId()) {// 同一用户的回复一并去掉
										continue;
									}
								}

								tempComments.add(comment);
							}
						}else {// 删除的回复
							// If the post had no comments, `tempComments` stays the new empty
							// list, and that empty list is what the post gets.
							tempComments = comments;
						}
					}
					mDatas.get(dyPosition).setComments(tempComments);
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
	/**
	 * (执行回复)
	 * 
	 * @param content 回复内容
	 */
	private void doReply(final String content) {
		// Requires a prior call to `doReply(long, Comment, int)`, which sets `comment`.
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(
					currUser.getId(), comment.getUser().getId(),
					comment.getId(), content);
			request.start(context, new APIResponseHandler<CommentReplyResponse>() {
				@Override
				public void handleResponse(CommentReplyResponse response) {
					if (getActivity() != null
							&& response.getStatus() == 200) {
						hideInput();
						List<Comment> comments = new ArrayList<>();
						if (mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							// Rebuilds the post's comment list, inserting the new reply right
							// after the comment it answers. The match uses `==`, so it must be the
							// same object that was stored. The reply takes the current user's id
							// and name but the replied comment's user object.
							for (Comment com1 : mDatas.get(dyPostion).getComments()) {
								comments.add(com1);
								if (com1 == comment) {
									Comment comm = response.getData();
									comm.setReply(true);
									comm.setContent(content);
									comm.setUserId(currUser.getId());
									comm.setName(currUser.getName());
									comm.setUser(com1.getUser());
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
					if (getActivity() != null) {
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
      // Any missing piece skips the update, and exceptions here are swallowed. Only request 88
      // with result 99 and a valid position leads to redrawing the list.
      if (getActivity() != null &&data != null &&mAdapter != null&&mDatas!=null&&mDatas.size()>0&&TennezBuffer.getMyLruCache()!=null&&TennezBuffer.getMyLruCache().get("data")!=null) {
        int position = data.getIntExtra("position", -1);
        
        if (requestCode == 88 && resultCode == 99 && position != -1) {
        	Dynamic dynamic = mDatas.get(position);
          Dynamic data1 = (Dynamic) TennezBuffer.getMyLruCache().get("data");
          mAdapter.notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
    }
    
  }

	/***********************************
	 * 分享
	 *****************************************/
	@Override
	public void FollowDynamic(View view, int position) {
		// Remembers which post is being shared before the popup opens.
		sharePosition = position;
		View viewshare = getActivity().getLayoutInflater().inflate(
				R.layout.pop_share_layout, null);
		// 获取屏幕宽度
		int screenWidth = ScreenUtils.getScreenWidth(context);
		// 弹出
		pop_share = AbDialogUtil.showPopWindow2(context, view, viewshare,screenWidth);
		// Binds the share buttons in this popup to `OnShareClick`.
		ViewUtils.inject(this, viewshare);
	}

	@OnClick({ R.id.id_share_itenez, R.id.id_share_wechat,
			R.id.id_share_moment, R.id.id_share_email, R.id.id_share_cancel })
	public void OnShareClick(View view) {
		// The popup is closed first for every button, so cancel needs no branch of its own.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		// A repost sends longitude before latitude, matching the `FollowPost` parameter order. The
		// place string is the city followed by the district, and `String.valueOf` turns a null
		// city into the text "null".
		if (view.getId() == R.id.id_share_itenez) {
			//转发到其他人的朋友圈
			FollowPost(
					currUser.getId(),
					mDatas.get(sharePosition).getId(),
					LocationDao.getInstance(context).getLocation()
							.getLongitude(),
					LocationDao.getInstance(context).getLocation()
							.getLautitude(),
					mDatas.get(sharePosition).getTimelineType(),
					new StringBuilder(String.valueOf(LocationDao.getInstance(context).getLocation().getCity())).append(LocationDao.getInstance(context).getLocation().getDistrict()).toString());
		} else if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);

		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
	}
	/**
	 * 分享到其他地方
	 * 
	 * @param flag
	 */
	protected void shareToOther(String flag) {
		// The first call only creates the dialog through `createLoadingDialog`. Later calls return
		// early while it is still showing, which stops overlapping shares, and otherwise show it
		// again.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else if (dialog.isShowing()) {
			return;
		} else {
			dialog.show();
		}

		// 初始化sdk
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}

		// A name other than the three known platforms returns here without sharing.
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);
		// 设置分享的内容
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

		// The image is the current user's head photo, not the post author's. Relative paths get
		// the server prefix, and with no photo the bundled logo is sent instead.
		String headPath = currUser.getHeadPhoto();
		if (!TextUtils.isEmpty(headPath)) {// 分享服务器上的图片
			if (!headPath.startsWith("http")) {
				headPath = "http://www.app-server.example/wangqiu/" + headPath;
			}
			sp.setImageUrl(headPath);
		} else {// 分享本地图片
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_logo2));
		}

		// The title puts the post author's name between two strings, and the link carries the post
		// id.
		sp.setTitle(new StringBuilder(getResources().getString(R.string.share_title_dynamic)).append(name).append(" ").append(getResources().getString(R.string.share_title_other_dynamic)).toString());
		sp.setUrl("http://www.app-server.example/wangqiu/back/tenez/myTimeLine?tineLine.id="
				+ dynamic.getId());
		// The result comes back through `onComplete`, `onError` or `onCancel` on this fragment.
		plat.share(sp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ShareSDK that `shareToOther` started.
		ShareSDK.stopSDK(getActivity());
	}

	/** 取消分享 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each callback only posts a code to `mHandler`, which does the UI work.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	/** 分享成功 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	/** 分享失败 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	/**
	 * 转发文章
	 */
	public void FollowPost(long userId, long dynamicId, String Longitude,
			String Lautitude, String timelineType, String location) {
		// On success the list reloads from page 1 and the refresh spinner is shown. The response
		// handler in `doPost` turns it off again.
		followTimeLineRequest requet = new followTimeLineRequest(userId,
				dynamicId, Longitude, Lautitude, timelineType, location);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				// These callbacks check `context` instead of `getActivity()`.
				if (context != null) {
					if (response.getStatus() == 200
							&& response.getData() != null) {// 成功
						AbToastUtil.showCustomerToast(
								context,
								getResources().getString(
										R.string.follow_success));
						pageNo = 1;
						doPost();
						sr_dynamic.setRefreshing(true);
					} else if (response.getStatus() == 203
							&& response.getData() != null) {// 动态已经被删除
						AbToastUtil.showCustomerToast(
								context,
								getResources().getString(
										R.string.dynamic_no_exist));
					} else {
						AbToastUtil.showCustomerToast(context,"Oops! System error. Please try again later.");
					}
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (context != null) {
					AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	/** (跳转朋友圈详情) */
	@Override
	public void goTopicDetails(int position) {
		// Opens the topic pager for the post's `trendId`, with no header offset applied to
		// `position`.
		if (currUser!=null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(getActivity(),TopicPagerActivity.class);
			intent.putExtra("trendid", mDatas.get(position).getTrendId());
			startActivity(intent);
		}
	
	}
	/** (跳转动态新闻详情) */
	@Override
	public void goDynamicDetals(int position) {
		// Works like the list item click, without the header adjustment, so `position` must
		// already be an index into `mDatas`.
		if (currUser!=null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(context,DynamicDetailsActivity.class);
			if (TennezBuffer.getMyLruCache() != null) {
				TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
			}
			intent.putExtra("position", position);
			intent.putExtra("dynamic_id", mDatas.get(position).getId());
			startActivityForResult(intent, 88);
		}
	
	}
	/**
	 * 成功分享，调转服务器修改分享的次数
	 * 
	 * @param userId
	 * @param dynamicId
	 */
	public void shareSuccessPost(long userId, long dynamicId){
		// Reports a successful share for the post. Both the response and any error are ignored.
		ShareRquest request = new ShareRquest(userId, "1", dynamicId);
		request.start(context, new APIResponseHandler<ShareResponse>() {

			@Override
			public void handleResponse(ShareResponse s) {
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
}
