/*
 * Shows the current user's own published dynamics in a pull-to-refresh list that is fetched from
 * the server one page at a time. It also lets the user comment, reply, delete posts and comments,
 * act on a post's author (follow, friend, hide, blacklist, report) and share a post. initData
 * loads the user and location, doPost fills mDatas page by page, and fillData binds the adapter
 * once and afterwards only notifies it. The adapter calls back through the
 * IdynamicReleaseAdapterPop methods and through aHandler. Comment and reply mode share one input
 * box: opretionType records the mode, and either currentPosition/currDynamicId or
 * comment/dyPostion record the target. Sharing stores sharePosition, and ShareSDK results come
 * back through mHandler.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.sweetdailog.SweetAlertDialog;
import ab.sweetdailog.SweetAlertDialog.OnSweetClickListener;
import ab.util.AbDialogUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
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
import com.brirenia.itennis.adapter.MyReleaseDynamicAdapter;
import com.brirenia.itennis.adapter.MyReleaseDynamicAdapter.IdynamicReleaseAdapterPop;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.mydynamic.MyReleaseDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.ReportUserPost;
import com.brirenia.itennis.api.request.mydynamic.addBlackListRequest;
import com.brirenia.itennis.api.request.mydynamic.addFousRequest;
import com.brirenia.itennis.api.request.mydynamic.addFriendRequest;
import com.brirenia.itennis.api.request.mydynamic.deleteMyTimeLineRequest;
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
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布的动态
 */
public class MyDynamic_ReleaseFragment extends BaseFragment implements OnRefreshListener, IdynamicReleaseAdapterPop, PlatformActionListener {

	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;

	/**
	 * Created by the first fillData call, which is why most response handlers check it for null
	 * before refreshing the list.
	 */
	private MyReleaseDynamicAdapter mAdapter;
	/**
	 * The list handed to the adapter in fillData; every position passed back by adapter callbacks
	 * is used as an index into it.
	 */
	private List<Dynamic> mDatas;
	private ImageLoader mImageLoader;
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	/**
	 * 1-based page requested by doPost. onRefresh resets it to 1 and onLoad adds 1; an empty or
	 * failed later page steps it back, so the next onLoad asks for the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Loaded in initData; request methods read its id without a null check, so they rely on
	 * initData having run.
	 */
	private User currUser;
	/**
	 * Popup view inflated anew on each showPop and passed to AbDialogUtil.removeDialog when an
	 * action is chosen.
	 */
	private View viewpop;
	 
	/**
	 * These six layouts live in the pop_friend_operation popup, not in the fragment layout, so
	 * they are bound only when showPop injects against viewpop and are re-bound each time it
	 * opens.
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
	/**
	 * Rebuilt each time the report action is chosen; both dialog buttons dismiss whichever
	 * instance is current.
	 */
	private AlertDialog reporteditDailog;

	/**
	 * Loading dialog shown while a third-party share runs; created lazily in shareToOther and
	 * dismissed by mHandler for every share outcome.
	 */
	private Dialog dialog;

	/**
	 * Index of the post being shared, set in FollowDynamic and read again by OnShareClick,
	 * shareToOther and mHandler after the share finishes.
	 */
	private int sharePosition;
	/**
	 * Share popup returned by showPopWindow2; OnShareClick dismisses it if it is still showing.
	 */
	private PopupWindow pop_share;
	private View viewshare;

	/**
	 * The Handler is built without an explicit Looper, so it runs messages on the looper of the
	 * thread that constructs the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		// Receives the codes posted by onComplete, onError and onCancel, so the toast, server call
		// and dialog dismissal run on the handler's thread.
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				// Records the share with the server for the post at sharePosition, so that index
				// must still point at the shared post when the callback arrives.
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				// dialog is non-null here because shareToOther creates it before plat.share is
				// called.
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
	 * 回复类型 (评论)
	 */
	private static final int COMMENT = 1;

	/**
	 * 回复类型 (回复)
	 */
	private static final int REPLY = 2;
	
	/**
	 * The three share codes are only compared for equality in mHandler; they just need to differ
	 * from each other.
	 */
	private static final int SHARE_SUCCESS = 0x7ffffffe;
	
	private static final int SHARE_FAIL = 0x7ffffffd;
	
	private static final int SHARE_CANCLE = 0x7ffffffc;

	/**
	 * 当前位置
	 */
	private int currentPosition;
	/**
	 * Single reply box used for both modes; hideInput hides it and clears its text.
	 */
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;

	/**
	 * 当前动态ID
	 */
	private long currDynamicId;

	/**
	 * 操作类型
	 */
	private int opretionType;
	
	/**
	 * Comment being replied to, stored by doReply(long, Comment, int) and used by doReply(String)
	 * both for the request and to find where the reply goes.
	 */
	private Comment comment;

	/**
	 * Index in mDatas of the post that holds the stored comment.
	 */
	private int dyPostion;
	
	/**
	 * Used by deleteComment to copy a comment's text when the user may not delete it.
	 */
	protected ClipboardManager clipboard;
	/**
	 * Replaced in doPost only when a response has a non-empty trend list; otherwise the earlier
	 * list is kept.
	 */
	private List<Trend> trends;
	
	/**
	 * Obtained in initView from articleEdit's context; hideInput and both reply paths use it to
	 * hide or show the keyboard.
	 */
	private InputMethodManager inputManager;
	/**
	 * The adapter gets this handler through setaHandler and sends what 0 with a Bundle holding
	 * "position" and "dynamic_id" to open comment mode; doPostPrepa also posts its delayed retry
	 * Runnable through it.
	 */
	private Handler aHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(R.string.msg_comments));
				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				// Refocuses the box and asks for the keyboard half a second later through
				// tHandler, after the box has been made visible here.
				tHandler.sendEmptyMessageDelayed(0, 500);
				
				break;
			}
		};
	};
	
	/**
	 * Ignores msg.what; every message refocuses articleEdit and forces the soft keyboard open.
	 */
	private Handler tHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		};
	};
	
	/*
	 * (non-Javadoc)
	 * @see com.brirenia.itennis.fragment.BaseFragment#initView(android.view.LayoutInflater)
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		// Views are inflated and injected before any listener is set, because sr_dynamic,
		// articleEdit and lv_dynamic are null until ViewUtils.inject runs.
		mImageLoader = ImageLoader.getInstance();
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		// Injection also binds the @OnClick method OnClick to articleBut.
		ViewUtils.inject(this, view);
		sr_dynamic.setOnRefreshListener(this); 
		
		inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch on the list closes the reply box; returning false lets scrolling and item
		// clicks carry on as usual.
		lv_dynamic.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});
		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (currUser != null && mDatas != null && mDatas.size() > 0) {
					Intent intent = new Intent(context, DynamicDetailsActivity.class);
					// List positions count header rows, so one is subtracted when any header
					// exists: with one header, tapping list row 3 opens mDatas index 2.
					if(lv_dynamic.getHeaderViewsCount() != 0 ){
						position--;
					}
					// The whole Dynamic goes through the shared LRU cache under "data", while the
					// intent carries only its position and id; request code 88 is what
					// onActivityResult checks.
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

	/*
	 * (non-Javadoc)
	 * @see com.brirenia.itennis.fragment.BaseFragment#initData()
	 */
	@Override
	protected void initData() {
		// The lists are created before doPostPrepa so that the doPost callback can clear and
		// append to mDatas.
		currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<Trend>();
		mDatas = new ArrayList<Dynamic>();
		
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		doPostPrepa(locDao);
	}
	
	/**
	 * When latitude or longitude is empty it waits 2000 ms once and then loads anyway. doPost
	 * rereads the location, so coordinates stored during the wait are used; if they are still
	 * empty, the request goes out with empty values.
	 */
	private void doPostPrepa(TenezLocation locDao){
		
		if (!TextUtils.isEmpty(locDao.getLautitude()) && !TextUtils.isEmpty(locDao.getLongitude())) {
			doPost();
		} else {
			aHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doPost();
				}
			}, 2000);
		}
	}
	
	/**
	 * 提交评论
	 * @param content
	 * @param dynamicId
	 */
	public void doComment(final String content , long dynamicId){
		// The new comment is attached to the post at currentPosition, captured when the box
		// opened, not looked up by dynamicId, so the list order must not change while the box is
		// open.
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		
		request.start(context, new APIResponseHandler<CommentResponse>() {
			@Override
			public void handleResponse(CommentResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
						Comment comment = response.getData();
						// The returned comment gets its content and author filled in locally
						// before it is shown, since only the response object is added to the list.
						comment.setContent(content);
						comment.setUser(currUser);
						mDatas.get(currentPosition).getComments().add(comment);
						mAdapter.notifyDataSetChanged();
						hideInput();
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Errors are ignored here: the box stays open with the typed text.
				if (getActivity() != null) {
				}
			}
		});
	}

	/**
	 * 获取动态信息
	 */
	private void doPost() {
		
		// The location is reread on every page, so each page uses the latest stored coordinates.
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		MyReleaseDynamicRequest request = new MyReleaseDynamicRequest(currUser.getId(), pageNo, pageSize,locDao.getLautitude(),locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {
			@Override
			public void handleResponse(DynamicNewsResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					// Stops the spinner whether the request came from a refresh or a load-more.
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					// A first-page load clears the list before the status is checked, so a non-200
					// reply on page 1 leaves it empty; fillData then shows the emptied list.
					if(pageNo == 1){
						mDatas.clear();
					}
					if (response.getStatus() == 200) {
						if(response.getTrends() != null && response.getTrends().size() >0){
							trends = response.getTrends();
						}
						// New items are appended, so page 2 follows page 1 in mDatas.
						if (response.getDynamics() != null && response.getDynamics().size() > 0) {
							mDatas.addAll(response.getDynamics());
							fillData();
							
						} else {
							// An empty first page still calls fillData so the cleared list is
							// shown. An empty later page steps back instead: if a load of page 3
							// returns nothing, pageNo returns to 2 and the "all loaded" toast
							// appears.
							if(pageNo == 1){
								 fillData();
							}else{
								pageNo --;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					} else {
						// Same rollback as an empty page, followed by a generic error toast.
						if (pageNo == 1) {
							fillData();
						} else {
							pageNo--;
						}
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback runs before the activity check, so the page counter stays
				// consistent even if the fragment has detached.
				if (pageNo > 1) {
					pageNo--;
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}

			}
		});
	}

	/**
	 * 填充适配器
	 */
	private void fillData() {
		// On the first call the adapter is created with this fragment as its popup callback and
		// aHandler for comment requests; later calls only refresh it.
		if (mDatas != null) {
			if (mAdapter == null) {
				mAdapter = new MyReleaseDynamicAdapter(context, mDatas, R.layout.frag_dynamic_new_item_layout,null);
				mAdapter.setIdynamicReleaseAdapterPop(MyDynamic_ReleaseFragment.this);
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 隐藏输入法
	 */
	private void hideInput() {
		// Acts only while the box is visible. Clearing the text means the next comment or reply
		// starts empty.
		if(articleReplyBox.getVisibility() == View.VISIBLE){
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}
	
	/**
	 * Called from initView, the comment handler, tHandler and the reply path so articleEdit can
	 * take focus whether or not the screen is in touch mode.
	 */
	private void setReplyEditFocusable(){
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}
	
	@OnClick({ R.id.articleBut })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.articleBut:
			// Empty input only shows a toast. Otherwise opretionType decides the action; it starts
			// at 0, which matches neither mode, so nothing is sent until aHandler or doReply sets
			// it.
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
				return;
			}
			
			if (opretionType == COMMENT) {
				if (mDatas != null && mDatas.size() > 0) {
					doComment(data, currDynamicId);
				}
			} else if (opretionType == REPLY) {
				doReply(data);
			}
			break;
		}
	}

	@Override
	public void onRefresh(int direction) {
		// mDatas is cleared in the response handler, not here, so the old items stay visible until
		// page 1 arrives.
		pageNo = 1; 
		doPost();
	}

	@Override
	public void onLoad(int direction) {
		// Requests the next page; the response or error handler steps pageNo back if that page is
		// empty or fails.
		pageNo = pageNo + 1;
		doPost();
	}

	/**
	 * 点击显示popupwindow
	 */
	@Override
	public void showPop(View parent, final int position) {
		// A fresh popup is inflated each time and injected against this fragment, so the six
		// action layouts point at this popup's views. Each listener captures position and uses
		// that post's author id.
		viewpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation, null);
	
		AbDialogUtil.showPopWindow2(context, parent, viewpop, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewpop);
		addFousLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each action closes the popup before sending its request.
				AbDialogUtil.removeDialog(viewpop); 
				addFousPost(currUser.getId(),mDatas.get(position).getUser().getId());
			}
		});

		addFriendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFriendPost(currUser.getId(),mDatas.get(position).getUser().getId());
			}
		});

		noseeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				noCanseeUserPost(currUser.getId(),mDatas.get(position).getUser().getId());
			}
		});

		blacklistLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// Blacklisting asks first; the prompt wraps the author's name between two string
				// resources.
				showBaseDialog(getResources().getString(R.string.dynamic_black) + mDatas.get(position).getUser().getName() + getResources().getString(R.string.dynamic_add_black), getResources().getString(R.string.confirm),
						new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								// The list is checked again because it may have been refreshed
								// while the confirmation was open.
								if (mDatas != null && mDatas.size() > 0) {
									addBlackListPost(currUser.getId(),mDatas.get(position).getUser().getId());
								}
							}
						}, getResources().getString(R.string.cancel), new OnSweetClickListener() {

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
				// The report dialog is built on each click with zero padding around the custom
				// view.
				View mView = View.inflate(context, R.layout.dialog_report_layout, null);
				AlertDialog.Builder builder = new Builder(context);
				builder.setView(mView);
				reporteditDailog = builder.create();
				
				reporteditDailog.setView(mView, 0, 0, 0, 0);
				reporteditDailog.show();
				
				Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
				Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
				
				final ClearEditText et_name = (ClearEditText) mView.findViewById(R.id.id_dialog_edit_report_content);
				 
				bt_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						reporteditDailog.dismiss();
					}
				});
				
				bt_confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String name = et_name.getText().toString();
						// An empty reason shakes the field and keeps the dialog open; the request
						// is only sent with non-empty text.
						if (TextUtils.isEmpty(name)) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.opera_report_content));
							et_name.startShakeAnimation();
						}else{
							reporteditDailog.dismiss();
							// Only the typed reason is sent; details are always null from this
							// path.
							ReportUserPost(currUser.getId(), mDatas.get(position).getUser().getId(), name, null);
						}
					}
				});
			}
		});
		
	}
	/**
	 * 举报
	 * @param userId
	 * @param beinformantUserId
	 * @param content
	 * @param details
	 */
	public void ReportUserPost(long userId, long beinformantUserId, final String content, String details){
		
		// Success needs status 200 and a non-null data object; any other reply shows the generic
		// error.
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content, details);
		
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_report_success));
					} else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	

	/**
	 * 添加为关注人
	 */
	public void addFousPost(long userId, long fansUserId) {

		// Status 200 with data shows the follow-success message, 203 with data shows a separate
		// message, and anything else shows the generic error.
		addFousRequest request = new addFousRequest(userId, fansUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_follow_success));
					} else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_follow));
					} else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {

					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});

	}

	/**
	 * 添加好友
	 */
	public void addFriendPost(long userId, long FriendId) {

		// Statuses 200, 203 and 204 each map to their own message, but only when data is non-null;
		// everything else is a generic error.
		addFriendRequest request = new addFriendRequest(userId, FriendId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_add_agree));
					} else if (response.getStatus() == 203 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree));
					} else if (response.getStatus() == 204 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree_quanxian));
					}  else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	
	/**
	 * 屏蔽此用户
	 */
	public void noCanseeUserPost(long userId, long noseeUserId) {
		// Only status 200 with data counts as success.
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.modify_success));
					}   else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	/**
	 * 加入黑名单
	 */
	public void addBlackListPost(long userId, final long addblackListId) {

		// On success every post by the blacklisted user is removed from the list, not just the one
		// whose popup was used.
		addBlackListRequest request = new addBlackListRequest(userId, addblackListId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_add_blacklist_success));
					// 移除被拉黑用户的动态
					for (int i = mDatas.size() - 1; i >= 0; i--) {
						Dynamic item = mDatas.get(i);
						if (item != null && item.getUser() != null && item.getUser().getId() == addblackListId) {
							mDatas.remove(i);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.getStatus() == 203 && response.getData() != null) {
					AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_blacklist_exist));
				} else{
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	@Override
	public void deleteDynamic(View parent, final int position) {
		// Deletion runs only after the confirmation dialog, using the position captured when the
		// adapter called this method.
		showBaseDialog(getString(R.string.dynamic_delete), getResources().getString(R.string.confirm), new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				if (mDatas != null && mDatas.size() > 0) {
					DeletedDynamicPost(currUser.getId(), mDatas.get(position).getId() , position);
				}
			}
		}, getResources().getString(R.string.cancel) , new OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
	}
	/**
	 * 删除动态
	 */
	public void DeletedDynamicPost(long userId, long timelineId, final int position){
		// 200 removes the post at position; 201 shows the delete-failed message and still removes
		// it; 203 shows only the not-exist message; anything else is a generic error.
		deleteMyTimeLineRequest request = new deleteMyTimeLineRequest(userId, timelineId );
		
		request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {
			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				if (getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 201 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context,  getResources().getString(R.string.dynamic_deleted_failed));
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 203 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					 AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
				} else{
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}

	@Override
	public void doReply(long fromUser, Comment comment, int dyPostion) {
		// Returns without opening the box for a reply to a reply, a comment with no user, or the
		// user's own comment.
		if (comment.isReply() || comment.getUser() == null || comment.getUser().getId() == currUser.getId()) {
			return;
		}
		
		// Stores the target comment and post index that doReply(String) reads once the user sends.
		this.comment = comment;
		this.dyPostion = dyPostion;
		opretionType = REPLY;
		articleReplyBox.setVisibility(View.VISIBLE);
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		articleEdit.setHint(getResources().getString(R.string.dynamic_reply) + AbStrUtil.parseEmpty(comment.getUser().getName()));
	}
	
	@Override
	public void deleteComment(final Comment comment, final int dyPosition) {
		// Deletion is allowed when the current user owns the post, the comment's user, or the
		// comment's userId. For example, another user's comment on the current user's post can be
		// deleted; otherwise the text is copied.
		boolean flag = false;
		if (mDatas != null && mDatas.size() > 0 && mDatas.get(dyPosition).getUser() != null) {
			if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
				flag = true;
			} else if (comment.getUser() != null && comment.getUser().getId() == currUser.getId()) {
				flag = true;
			} else {
				if(comment.getUserId() == currUser.getId()){
					flag = true;
				}
			}
		}
		
		String str = null;
		// Only the prompt wording depends on whether the item is a reply.
		if(comment.isReply()){
			str = getResources().getString(R.string.deleted_reply);
		}else{
			str = getResources().getString(R.string.deleted_comment);
		}
		if (flag) {
			showBaseDialog(str, getResources().getString(R.string.confirm), new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							doDeleteComment(comment, dyPosition);
						}
					}, getResources().getString(R.string.cancel), new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		} else {
			// Users who may not delete get the comment's text copied to the clipboard instead.
			clipboard.setText(comment.getContent());
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.copy_success));
		}
	}
	
	private void doDeleteComment(final Comment comment2, final int dyPosition) {
		// Comments are deleted by their own id with type 1; replies use getReplyId with type 0.
		long id = comment2.getId();
		int type = 1;
		
		if (comment2.isReply()) {
			type = 0;
			id = comment2.getReplyId();
		}
		
		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {
			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if(getActivity() != null) {
					if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
						List<Comment> comments = mDatas.get(dyPosition).getComments();
						List<Comment> tempComments = new ArrayList<Comment>();
						
						if (comments != null && comments.size() > 0) {
							// Removes the exact comment object that the user long-pressed or
							// tapped.
							comments.remove(comment2);
							
							// Deleting a top-level comment also drops every reply whose user id
							// equals the deleted comment's user id. doReply(String) gives a reply
							// its parent's user, so this removes replies aimed at that commenter.
							if (!comment2.isReply()) {
								for (Comment comment : comments) {
									if (comment2.getUser() != null && comment.getUser() != null && comment.isReply() && comment2.getUser().getId() == comment.getUser().getId()) {
										continue;
									}
									
									tempComments.add(comment);
								}
							} else {
								// For a reply, the list is kept as it is after the single removal.
								tempComments = comments;
							}
						}
						
						// If the post had no comments, this stores a new empty list.
						mDatas.get(dyPosition).setComments(tempComments);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
			// Errors are ignored; the comment stays in the list.
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
	
	/**
	 * Sends the reply to the stored comment's author and then inserts the returned reply directly
	 * after that comment.
	 */
	private void doReply(final String content){
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(), comment.getId(), content);
			request.start(context, new APIResponseHandler<CommentReplyResponse>() {
				@Override
				public void handleResponse(CommentReplyResponse response) {
					if(getActivity() != null) {
						if(response.getStatus() == 200){
							hideInput();
							List<Comment> comments = new ArrayList<Comment>();
							if (mDatas != null && mDatas.size() > 0 && mAdapter != null) {
								// Copies the comments into a new list, matching the parent by
								// object identity, so the reply goes right after the exact stored
								// comment.
								for (Comment com1 : mDatas.get(dyPostion).getComments()) {
									comments.add(com1);
									if (com1 == comment) {
										Comment comm = response.getData();
										comm.setReply(true);
										comm.setContent(content);
										// userId and name mark the current user as the reply's
										// writer, while setUser holds the replied-to comment's
										// user, which doDeleteComment relies on.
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
				}
				
				@Override
				public void handleError(String errorCode, String errorMessage) {
					if(getActivity() != null) {
						hideInput();
					}
				}
			});
		}
	}

	/**
	 * Refreshes the list only for request 88, result 99, a position other than -1 and a Dynamic
	 * still held in the cache; any exception is swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (getActivity() != null && data != null && mAdapter != null && mDatas != null && mDatas.size() >0) {
				
				if (TennezBuffer.getMyLruCache() != null && TennezBuffer.getMyLruCache().get("data") != null) {
					int position = data.getIntExtra("position", -1);
					if (requestCode == 88 && resultCode == 99 && position != -1) {
						Dynamic dynamic = mDatas.get(position);
						Dynamic dynamic1 = (Dynamic) TennezBuffer.getMyLruCache().get("data");
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public void FollowDynamic(View parent, final int position) {
		// Stores the post index for the later share steps, then injects this fragment against the
		// share popup so its buttons reach OnShareClick.
		sharePosition = position;
		View viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_share_layout, null);
		pop_share = AbDialogUtil.showPopWindow2(context, parent, viewshare, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}
	
	@OnClick({R.id.id_share_cancle,R.id.id_share_itenez,R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_email})
	public void OnShareClick(View v){
		// The popup is dismissed first, including on the cancel button, which has no other action.
		if(pop_share != null && pop_share.isShowing()){
			pop_share.dismiss();
		}
		if(v.getId() == R.id.id_share_itenez){
			// The in-app share sends the post's id and type with the stored longitude, latitude,
			// and city and district joined into one string.
			FollowPost(currUser.getId(), mDatas.get(sharePosition).getId(), LocationDao.getInstance(context).getLocation().getLongitude(), LocationDao.getInstance(context).getLocation().getLautitude()
					,mDatas.get(sharePosition).getTimelineType(), LocationDao.getInstance(context).getLocation().getCity()+LocationDao.getInstance(context).getLocation().getDistrict());
		}else if(v.getId() == R.id.id_share_wechat){
			shareToOther(Wechat.NAME);
		}else if(v.getId() == R.id.id_share_moment){
			shareToOther(WechatMoments.NAME);
		}else if(v.getId() == R.id.id_share_email){
			shareToOther(Email.NAME);
		}
	}

	protected void shareToOther(String flag) {

		// The loading dialog is created on the first share. On later shares it is shown again, and
		// a share started while it is still showing returns at once, so only one share runs at a
		// time.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else{
			if (dialog.isShowing()) {
				return;
			}else{
				dialog.show();
			}
		}
		
		// An unknown flag leaves plat null, and nothing is shared.
		ShareSDK.initSDK(getActivity());
		// 实例化需要分享到的平台
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		}else if(WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		}else if(Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		
		if (null != plat) {
			// 设置分享状态回调
			plat.setPlatformActionListener(this);
			
			// 分享参数封装
			ShareParams sp = new ShareParams();
			// The second setShareType replaces the first, so shares go out as web pages.
			sp.setShareType(1);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			String name  = "";
			String content = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if (dynamic != null) {
				User user = dynamic.getUser();
				if(user != null){
					name=user.getName();
				}
				content=  dynamic.getContent();
				sp.setText(content);
			} 
			// The image is the current user's head photo, not the post author's. A relative path
			// gets the site base prefixed, and a missing photo falls back to the bundled logo.
			String headPath= currUser.getHeadPhoto();
			if(!TextUtils.isEmpty(headPath)){
				if(!headPath.startsWith("http")){
					headPath = "http://www.sportsapp.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			}else{
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}
			sp.setTitle(getResources().getString(R.string.share_title_dynamic)+ name +" " + getResources().getString(R.string.share_title_other_dynamic) );
			sp.setUrl("http://www.sportsapp.example/wangqiu/back/app/myTimeLine?tineLine.id=" + dynamic.getId());
			
			// 执行图文分享
			plat.share(sp);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the share SDK that shareToOther starts.
		ShareSDK.stopSDK(getActivity());
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// onCancel, onComplete and onError only post a code to mHandler, which does all the UI
		// work.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}
	
	/**
	 * 跟踪时间线
	 */
	public void FollowPost(long userId, long dynamicId ,  String Longitude , String Lautitude ,String timelineType, String location) {
		
		// Success reloads page 1 and shows the spinner; 203 shows the not-exist message. These
		// handlers check context rather than getActivity.
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, Lautitude, timelineType, location);
		
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (context != null) {
					if (response.getStatus() == 200 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.follow_success));
						pageNo = 1;
						doPost();
						sr_dynamic.setRefreshing(true);
					} else if (response.getStatus() == 203 && response.getData() != null ) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
					} else{
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (context != null) {
					AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
				
			}
		});
	}

	@Override
	public void goTopicDetails(int position) {
		// Opens the topic page for the post's trend id; position is used as an mDatas index
		// directly.
		if (currUser != null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(getActivity(),TopicPagerActivity.class );
			intent.putExtra("trendid", mDatas.get(position).getTrendId());
			startActivity(intent);
		}
		
	}
	
	@Override
	public void goDynamicDetals(int position) {
		// Same hand-off as an item click, but the position comes from the adapter and gets no
		// header adjustment.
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
	
	/**
	 * Reports a completed third-party share with the fixed type "1"; the reply and any error are
	 * ignored.
	 */
	public void shareSuccessPost(long userId, long dynamicId) {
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
