/*
 * Runs a keyword search over posts, shows the results in a pull-to-refresh list, and handles the
 * actions the list adapter reports back: commenting, replying, deleting posts and comments,
 * following, befriending, hiding, blacklisting or reporting an author, and sharing. initView wires
 * the views, initData loads the user and starts the first search, and doPost fetches one page into
 * mDatas, which fillData binds to a single adapter. Server responses change mDatas in place and
 * then notify the adapter, so positions handed over by the adapter index straight into mDatas. The
 * comment bar is shared by comment and reply: opretionType, currentPosition, currDynamicId,
 * comment and dyPostion record which target the next send goes to.
 */
package com.brirenia.itennis.fragment.dynamic;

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
import com.brirenia.itennis.adapter.searchDynamicAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.mydynamic.DeletedDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.ReportUserPost;
import com.brirenia.itennis.api.request.mydynamic.addBlackListRequest;
import com.brirenia.itennis.api.request.mydynamic.addFousRequest;
import com.brirenia.itennis.api.request.mydynamic.addFriendRequest;
import com.brirenia.itennis.api.request.mydynamic.followTimeLineRequest;
import com.brirenia.itennis.api.request.mydynamic.noCanUserRequest;
import com.brirenia.itennis.api.request.mydynamic.searchDynamicRequest;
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
import java.util.Iterator;
import java.util.List;

public class SearchDynamicFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, searchDynamicAdapter.IdsearchDynamicAdapterPop, PlatformActionListener {

	
	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	
	/**
	 * pageNo is the 1-based page doPost requests. onLoad raises it before the call, and the
	 * response handlers lower it by one when a later page fails or comes back empty, so the next
	 * load asks for the same page again. Search, refresh and a successful follow reset it to 1.
	 */
	private int pageNo = 1,pageSize = 10;
	private List<Trend> trends;
	
	/**
	 * Created once in initData and afterwards only changed in place (clear, addAll, remove), never
	 * reassigned, so the adapter built from it in fillData keeps working on the same list.
	 */
	private List<Dynamic> mDatas;
	private searchDynamicAdapter mAdapter;
	private User currUser;
	private ImageLoader mImageLoader;
	/**
	 * Set from the message aHandler receives. doComment sends the comment to currDynamicId and
	 * appends the result to the post at currentPosition.
	 */
	private int currentPosition;
	private long currDynamicId;
	
	private View viewpop;
	private View viewshare;
	
	private PopupWindow pop_share;
	/**
	 * Index of the post being shared. FollowDynamic sets it; OnShareClick, shareToOther and the
	 * success branch of mHandler read it later, after the asynchronous share callback.
	 */
	private int sharePosition;
	
	/**
	 * dialogsearch is the loading dialog shown by a search and dismissed by both doPost handlers;
	 * dialog is the loading dialog used while sharing.
	 */
	private Dialog dialogsearch;
	private Dialog dialog;
	@ViewInject(R.id.id_frag_query_et)
	private EditText et_content;
	
	/**回复窗口**/
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	/**输入框**/
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;
	/**输入法管理者**/
	private InputMethodManager inputManager;
	/**回复**/
	private static final int REPLY = 2, COMMENT = 1;
	/***操作类型***/
	private int opretionType;
	
	/*** 复制内容到剪切板 */
	protected ClipboardManager clipboard;
	
	private Comment comment;
	/**
	 * comment and dyPostion are saved by doReply(long, Comment, int) and read by doReply(String)
	 * when the user presses send.
	 */
	private int dyPostion;
	/**
	 * Injects the annotated fields and click handlers from the inflated layout before anything
	 * else, because inputManager is looked up through articleEdit's context and needs the injected
	 * view.
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_searchdynamic_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		sr_dynamic.setOnRefreshListener(this);
		// 输入法管理者
		inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Touching the list closes the reply bar. Returning false leaves the event unconsumed, so
		// the list still scrolls and receives item clicks.
		lv_dynamic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});
		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (currUser != null && mDatas != null && mDatas.size() > 0) {
					Intent intent = new Intent(context, DynamicDetailsActivity.class);
					// When the list has a header view, adapter position 0 is the header, so a tap
					// at position 1 maps to mDatas index 0.
					if (lv_dynamic.getHeaderViewsCount() != 0) {
						position--;
					}
					// Puts the tapped post into the shared LRU cache under "data", next to its
					// index and id as extras. onActivityResult reads the same key back.
					if (TennezBuffer.getMyLruCache()!=null) {
						TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
					}
					intent.putExtra("position", position);
					intent.putExtra("dynamic_id", mDatas.get(position).getId());
					// Request code 88 is the one onActivityResult checks before it handles result
					// code 99.
					startActivityForResult(intent, 88);
				}
			}
		});
		return view;
	}
	
	/**
	 * Loads the signed-in user and fresh lists, then starts the first search with whatever the
	 * query field holds. LocationDao must return a location, because doPostPrepa reads it without
	 * a null check.
	 */
	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
		trends = new ArrayList<Trend>();
		mDatas = new ArrayList<Dynamic>();
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();//获取定位信息;
		doPostPrepa(locDao);
	}
	
	
	/**
	 * Reads the stored user again on each resume, so later requests carry the current user's id.
	 */
	@Override
	public void onResume() {
		super.onResume();
		currUser = UserDao.getInstance(context).getUser();
	}
	
	/**
	 * Handles only message 0, whose data bundle carries a post's position and id. It puts the bar
	 * into comment mode, records the target, and has tHandler open the keyboard 500 ms later.
	 * fillData passes this handler to the adapter, and doPostPrepa also uses it to delay the first
	 * search.
	 */
	private Handler aHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 opretionType = COMMENT;
				 articleReplyBox.setVisibility(View.VISIBLE);
				 setReplyEditFocusable();
				 articleEdit.setHint(getResources().getString(R.string.msg_comments));
				 currentPosition = msg.getData().getInt("position");
				 currDynamicId = msg.getData().getLong("dynamic_id");
				 // The bar has only just become visible and may not be laid out yet. The delayed
				 // message requests focus again before showSoftInput, which gives the keyboard
				 // request a focused, attached view.
				 tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			}
		}
	};
	
	/**
	 * Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens even though the focus did
	 * not come from the user.
	 */
	private Handler tHandler = new Handler(){
		public void handleMessage(Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, 2);
		}
	};
	
	private void doPostPrepa(TenezLocation locDao){
		// While latitude or longitude is still empty, the first search runs 2 s later, and doPost
		// reads the location again at that point. With both set, it runs at once. locDao must not
		// be null.
		if(TextUtils.isEmpty(locDao.getLautitude()) || TextUtils.isEmpty(locDao.getLongitude())){
			aHandler.postDelayed(new Runnable() {
				public void run() {
					doPost();
				}
			}, 2000);
		}else{
			doPost();
		}
	}
	
	
	/**
	 * Sends a new comment on dynamicId. On status 200 the returned comment gets the typed text and
	 * the current user set locally, is appended to the post at currentPosition, and the bar
	 * closes. On error nothing changes and the bar stays open with its text.
	 */
	public  void doComment(final String content,long dynamicId){
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {
			@Override
			public void handleResponse(CommentResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter!=null) {
						Comment comment = response.getData();
						comment.setContent(content);
						comment.setUser(currUser);
						mDatas.get(currentPosition).getComments().add(comment);
						mAdapter.notifyDataSetChanged();
						hideInput();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorDetails) {
			}
		});
	}
	
	
	/**
	 * Reads the location and the query text again on every call, so a delayed first search or a
	 * refresh uses the latest values. The text is sent untrimmed. Only Mclick rejects blank input;
	 * refresh and load-more do not.
	 */
	private void doPost(){
		TenezLocation locDao = LocationDao.getInstance(context).getLocation();
		searchDynamicRequest  request = new searchDynamicRequest(currUser.getId(), et_content.getText().toString(), pageNo, pageSize, locDao.getLautitude(), locDao.getLongitude());
		request.start(context, new APIResponseHandler<DynamicNewsResponse>() {
			@Override
			public void handleResponse(DynamicNewsResponse response) {
				if (getActivity() != null) {
					// Both handlers dismiss the search dialog and stop the refresh spinner, so the
					// UI is released whatever the outcome.
					if (dialogsearch!=null && dialogsearch.isShowing()) {
						dialogsearch.dismiss();
					}
					setContentShown(true);
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					// Page 1 clears the list before the status is checked, so a failed first page
					// leaves the list empty rather than showing stale results.
					if (pageNo==1) {
						mDatas.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
					if (response.getStatus() == 200) {
						if(response.getTrends()!=null && response.getTrends().size()>0){
							trends = response.getTrends();
						}
						// Example: with pageNo 3 and a status-200 response that has no posts,
						// pageNo goes back to 2 and the "all loaded" toast shows. For page 1,
						// fillData still runs so the adapter is attached to the now-empty list.
						if(response.getDynamics()!=null && response.getDynamics().size()>0){
							mDatas.addAll(response.getDynamics());
							fillData();
						}else {
							if (pageNo==1) {
								fillData();
							}else {
								pageNo = pageNo - 1;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					}else if(response.getStatus() == 203){//没有数据
						if (pageNo > 1) {
							pageNo = pageNo - 1;
						}
					}else{
						if (pageNo > 1) {
							pageNo = pageNo - 1;
						}
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorDetails) {
				// The page is stepped back before the activity check, so the counter stays
				// consistent even if the fragment has been detached.
				if (pageNo > 1) {
					pageNo = pageNo - 1;
				}
				if (dialogsearch!=null && dialogsearch.isShowing()) {
					dialogsearch.dismiss();
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_dynamic.isRefreshing()) {
						sr_dynamic.setRefreshing(false);
					}
					AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}
	
	/**
	 * Builds the adapter the first time data is shown, registers this fragment for the adapter's
	 * popup callbacks and aHandler for its messages, and only notifies it on later calls. Until
	 * the first successful response the list has no adapter.
	 */
	private void fillData(){
		if (mDatas != null) {
			if (mAdapter == null) {
 				mAdapter = new searchDynamicAdapter(context, mDatas, R.layout.frag_dynamic_new_item_layout, null);
				mAdapter.setIdsearchDynamicAdapterPop(this);
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	

	/**
	 * Does nothing when the bar is already hidden. Otherwise it hides the bar, clears the typed
	 * text and closes the keyboard.
	 */
	private void hideInput() {
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			// 隐藏输入法
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(),0);
		}
	}

	/**
	 * Makes the edit field focusable by touch and requests focus, which showSoftInput needs in
	 * order to target it.
	 */
	private void setReplyEditFocusable() {
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}
	
	/**
	 * The send button path. Empty text only shows a toast. COMMENT mode also needs a non-empty
	 * list. REPLY mode sends to the comment saved by doReply. opretionType starts at 0, so sending
	 * before either mode is set does nothing.
	 */
	@OnClick(value = {R.id.articleBut,R.id.id_pop_opera_friend_cancel })
	public void OnClick(View view) {
		if (view.getId() == R.id.articleBut) {
			final String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context,getResources().getString(R.string.say_something));
			}else{
				if (opretionType == COMMENT) {
					if (mDatas != null && mDatas.size() > 0) {
						doComment(data, currDynamicId);
					}
				}else if (opretionType == REPLY) {
					doReply(data);
				}
			}
		}
	}
	
	/**
	 * Search resets to page 1 and shows a cancellable loading dialog that doPost dismisses. Back
	 * finishes the host activity with a slide-out animation.
	 */
	@OnClick({R.id.id_frag_query,R.id.id_frag_searchdynamic_backs})
	public void Mclick(View v){
		if (v.getId() == R.id.id_frag_query) {
			if (et_content.getText().toString().trim().equals("")) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_search_content));
			}else{
				dialogsearch = createLoadingDialog(context,getResources().getString(R.string.searching));
	    		dialogsearch.setCancelable(true);
	    		dialogsearch.show();
				pageNo = 1;
				doPost();
			}
		}else if (v.getId() == R.id.id_frag_searchdynamic_backs) {
			getActivity().finish();
			getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		
	}
	

	/**
	 * Pull-down reloads the first page. Pull-up in onLoad asks for the next page, and doPost
	 * undoes the increment if nothing comes back.
	 */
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
	
	/**
	 * These fields are injected from viewpop in showPop. Each call rebinds them to the newly
	 * inflated popup, so they refer to the latest popup only.
	 */
	@ViewInject(R.id.id_pop_opera_friend_addfous)
	private FrameLayout addFousLayout;
	@ViewInject(R.id.id_pop_opera_friend_addfriend)
	private FrameLayout addFriendLayout;
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	@ViewInject(R.id.id_pop_opera_friend_nosee)
	private FrameLayout noseeLayout;
	@ViewInject(R.id.id_pop_opera_friend_addblacklist)
	private FrameLayout blacklistLayout;
	@ViewInject(R.id.id_pop_opera_friend_cancel)
	private FrameLayout cancelLayout;
	
	private AlertDialog reporteditDailog;
	/**
	 * Inflates a fresh operation popup for each tap and binds its buttons to the tapped position.
	 * Every action removes the popup before acting, and the blacklist action first asks for
	 * confirmation with the author's name in the message.
	 */
	@Override
	public void showPop(final View view,final int position) {
		viewpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation,null);
		AbDialogUtil.showPopWindow2(context, view, viewpop,ScreenUtils.getScreenWidth(context));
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
				showBaseDialog(getResources().getString(R.string.dynamic_black)+mDatas.get(position).getUser().getName()+getResources().getString(R.string.dynamic_add_black),getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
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
		
		// The report dialog requires non-empty text. An empty field gets a toast and a shake.
		// Otherwise the report is sent with null details.
		reportLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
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
					public void onClick(View v) {
						reporteditDailog.dismiss();
					}
				});
				bt_confirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String name = et_name.getText().toString();
						if (TextUtils.isEmpty(name)) {
							AbToastUtil.showCustomerToast(context,getResources().getString(R.string.opera_report_content));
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
	
	
	/**
	 * Sends a report against beinformantUserId. It counts as successful only when the status is
	 * 200 and data is present; any other response shows the generic error.
	 */
	public void  ReportUserPost(long userId,long beinformantUserId ,String content , String details){
		ReportUserPost requet = new ReportUserPost(userId, beinformantUserId, content, details);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if(response.getStatus() == 200 && response.getData()!=null){
						AbToastUtil.showCustomerToast(getActivity() ,getResources().getString(R.string.dynamic_report_success));
					}else{
						AbToastUtil.showCustomerToast(getActivity() ,"Oops! System error. Please try again later.");
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}

	/**
	 * Follows fansUserId. Status 200 with data shows the followed message, 203 with data the
	 * already-following message, and anything else the generic error.
	 */
	public void addFousPost(long userId,long fansUserId){
		addFousRequest requet = new addFousRequest(userId, fansUserId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if(response.getStatus() == 200 && response.getData()!=null){
						AbToastUtil.showCustomerToast(getActivity() ,getResources().getString(R.string.dynamic_follow_success));
					}else if(response.getStatus() == 203 && response.getData()!=null){
						AbToastUtil.showCustomerToast(getActivity() ,getResources().getString(R.string.dynamic_being_follow));
					}else{
						AbToastUtil.showCustomerToast(getActivity() ,"Oops! System error. Please try again later.");
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}
	
	// 添加好友
	public void addFriendPost(long userId, long FriendId) {
		// Same status handling as addFousPost: 200 shows the request-sent message and 203 the
		// already-requested message, each only with non-null data.
		addFriendRequest requet = new addFriendRequest(userId, FriendId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast( getActivity(),getResources().getString(R.string.dynamic_add_agree));
					} else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),getResources().getString(R.string.dynamic_being_agree));
					} else {
						AbToastUtil.showCustomerToast(getActivity(),
								"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast( getActivity(),TextUtils.isEmpty(errorDetails) ? 
							"Oops! System error. Please try again later." : errorDetails);
				}
			}
		});
	}
	
	
	
	/**
	 * 对某个用户设置不可见
	 */
	public void noCanseeUserPost(long userId,long noseeUserId){
		// Hides noseeUserId's posts for userId. Only status 200 with data counts as success. The
		// current list is left unchanged.
		noCanUserRequest requet = new noCanUserRequest(userId,noseeUserId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if(response.getStatus() == 200 && response.getData()!=null){
						AbToastUtil.showCustomerToast(getActivity() ,getResources().getString(R.string.modify_success));
					}else{
						AbToastUtil.showCustomerToast(getActivity() ,"Oops! System error. Please try again later.");
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}
	
	/**
	 * Message codes sent to mHandler by the share callbacks, so the toasts and dialog changes run
	 * on the thread that created the fragment.
	 */
	private static final int SHARE_SUCCESS = 2147483646;
	private static final int SHARE_FAIL = 2147483645;
	private static final int SHARE_CANCLE = 2147483644;
	
	/**
	 * 拉入黑名单
	 */
	public void addBlackListPost(long userId,long addblackListId){
		// On status 200 every post by the blacklisted user is removed from mDatas. The iterator
		// lets the loop delete entries without a ConcurrentModificationException. Status 203 with
		// data shows the already-blacklisted message.
		addBlackListRequest  requet = new addBlackListRequest(userId, addblackListId);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() == null) {
					return;
				}
				if(response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter!=null){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_add_blacklist_success));
					// 移除被拉黑用户的动态
					Iterator<Dynamic> iterator = mDatas.iterator();
					while (iterator.hasNext()) {
						Dynamic dynamic = iterator.next();
						if (dynamic.getUser() != null && dynamic.getUser().getId() == addblackListId) {
							iterator.remove();
						}
					}
					mAdapter.notifyDataSetChanged();
				}else if(response.getStatus() == 203 && response.getData()!=null){
					AbToastUtil.showCustomerToast(getActivity() ,getResources().getString(R.string.dynamic_blacklist_exist));
				}else{
					AbToastUtil.showCustomerToast(getActivity() ,"Oops! System error. Please try again later.");
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}

	/**
	 * Asks for confirmation, then deletes the post at the position captured when the adapter
	 * called this.
	 */
	@Override
	public void deleteDynamic(View view, final int position) {
		showBaseDialog(getResources().getString(R.string.dynamic_delete), getResources().getString(R.string.confirm),
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						if (mDatas != null && mDatas.size() > 0) {
							DeletedDynamicPost(currUser.getId(), mDatas.get(position).getId(),position);
						}
					}
				}, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
	}
	/**
	 * 删除动态
	 */
	public void DeletedDynamicPost(long userId,long timelineId,final int position){
		// Status 200 removes the row silently, 201 shows the failure toast but still removes it,
		// and 203 only shows the not-found toast. Any other status, or a detached fragment, shows
		// the generic error.
		DeletedDynamicRequest requet = new DeletedDynamicRequest(userId, timelineId);
		requet.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {
			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				if(getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter!=null){
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				}else if(getActivity() != null && response.getStatus() == 201 && mDatas != null && mDatas.size() > 0 && mAdapter!=null){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_deleted_failed));
					mDatas.remove(position);
					mAdapter.notifyDataSetChanged();
				}else if(getActivity() != null && response.getStatus() == 203 && mDatas != null && mDatas.size() > 0 && mAdapter!=null){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
				}
				else{
					AbToastUtil.showCustomerToast(getActivity() ,"Oops! System error. Please try again later.");
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(),TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}
	

	/**
	 * Ignores the tap when the comment is already a reply, has no user, or was written by the
	 * current user. Otherwise it saves the target and opens the bar in reply mode, with the
	 * author's name in the hint.
	 */
	@Override
	public void doReply(final long fromUser,final Comment comment,int dyPostion) {
		if(comment.isReply() || comment.getUser() == null || comment.getUser().getId() == currUser.getId()){
			return;
		}
		this.comment = comment;
		this.dyPostion = dyPostion;
		opretionType = REPLY; 
		articleReplyBox.setVisibility(View.VISIBLE);
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, 2);
		articleEdit.setHint(getResources().getString(R.string.dynamic_reply)+AbStrUtil.parseEmpty(comment.getUser().getName()));
	}
	
	
	/**
	 * Deletion is offered when the current user owns the post, or owns the comment by its user
	 * object or its userId. In every other case, including an empty list, the comment text is
	 * copied to the clipboard instead.
	 */
	@Override
	public void deleteComment(final Comment comment,final int dyPosition) {
		boolean flag = false;
		if (mDatas != null && mDatas.size() > 0 && mDatas.get(dyPosition).getUser() != null) {
			if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
				flag = true;
			}else if(comment.getUser() != null && comment.getUser().getId() == currUser.getId()){
				flag = true;
			}else if(comment.getUserId() == currUser.getId()){
				flag = true;
			}
		}
		String str = "";
		if (comment.isReply()) {
			str = getResources().getString(R.string.deleted_reply);
		}else{
			str = getResources().getString(R.string.deleted_comment);
		}
		if (flag) {
			showBaseDialog(str, getResources().getString(R.string.confirm),
					new SweetAlertDialog.OnSweetClickListener() {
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
		}else {
			clipboard.setText(comment.getContent());
			AbToastUtil.showCustomerToast(context,getResources().getString(R.string.copy_success));
		}
	}

	/**
	 * A reply is deleted as type 0 by its replyId, and a top-level comment as type 1 by its own
	 * id. On error the list is left unchanged.
	 */
	private void doDeleteComment(final Comment commentToDelete, final int dyPosition){
		int type = 0;
		long id = commentToDelete.getId();
		if (commentToDelete.isReply()) {
			type = 0;
			id = commentToDelete.getReplyId();
		}else{
			type = 1;
		}
		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {
			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() != null) {
					if(response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter!=null){
						List<Comment> comments = mDatas.get(dyPosition).getComments();
						List<Comment> tempComments = new ArrayList<>();
						if (comments!=null && comments.size() > 0) {
							// Because doReply(String) gives each new reply its parent comment's
							// user, deleting a top-level comment also drops the replies with that
							// user. Example: [A by user 5, reply by user 5, B by user 7] minus A
							// leaves [B]. A null or empty comment list becomes a new empty list.
							comments.remove(commentToDelete);
							if (!commentToDelete.isReply()) {
								 for (Comment comment : comments) {
									 if(commentToDelete.getUser() != null && comment.getUser() != null && comment.isReply()
											 && (commentToDelete.getUser().getId() == comment.getUser().getId())){
										 continue;
									 }
									 tempComments.add(comment);
								 }
							}else{
								tempComments = comments;
							}
						}
						mDatas.get(dyPosition).setComments(tempComments);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
			}
		});
	}
	
	/**
	 * Rebuilds the post's comment list and inserts the new reply right after its parent, found by
	 * reference equality, so the reply shows under that comment. The reply gets the current user's
	 * id and name, but its user object is the parent's. On error the bar is closed.
	 */
	private void doReply(String content){
		if (comment != null) {
			CommentReplyRequest commentReplyRequest = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(), comment.getId(), content);
			commentReplyRequest.start(context, new APIResponseHandler<CommentReplyResponse>() {
				@Override
				public void handleResponse(CommentReplyResponse response) {
					if (getActivity() != null) {
						if(response.getStatus() == 200){
							hideInput();
							List<Comment> comments = new ArrayList<Comment>();
							if (mDatas != null && mDatas.size() >0 && mAdapter !=null) {
								for (Comment comment : mDatas.get(dyPostion).getComments()) {
									comments.add(comment);
									if(comment == SearchDynamicFragment.this.comment){
										Comment comm = response.getData();
										comm.setReply(true);
										comm.setContent(content);
										comm.setUserId(currUser.getId());
										comm.setName(currUser.getName());
										comm.setUser(comment.getUser());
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
				public void handleError(String errorCode, String errorDetails) {
					if (getActivity() != null) {
						hideInput();
					}
				}
			});
		}
	}
	
	/**
	 * Result code 101 removes the row at the returned position. Result 99 for request 88 only
	 * refreshes the list. Any exception in this method, for example from an absent intent or an
	 * out-of-range position, is caught and ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			int position = data.getIntExtra("position", -1);
			if (resultCode == 101) {
				mDatas.remove(position);
				mAdapter.notifyDataSetChanged();
			}else if(getActivity() != null && data != null && mAdapter !=null && mDatas !=null 
					&& mDatas.size() > 0 && TennezBuffer.getMyLruCache()!=null
					&& requestCode == 88 && resultCode == 99 && position != -1){
				Dynamic dynamic = mDatas.get(position);
				Dynamic data2 = (Dynamic) TennezBuffer.getMyLruCache().get("data");
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Records the post to share and shows the share popup. Injecting into the popup view binds its
	 * buttons to OnShareClick.
	 */
	@Override
	public void FollowDynamic(View view , int position) {
		sharePosition = position;
		View viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_share_layout,null);
		pop_share = AbDialogUtil.showPopWindow2(context, view, viewshare,ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}
	
	/**
	 * Closes the popup first. The in-app option calls FollowPost with the stored location, sending
	 * city and district joined without a separator. The other options share through their
	 * platforms, and cancel only closes the popup.
	 */
	@OnClick(value = {R.id.id_share_itenez,R.id.id_pop_opera_dynamic_cancel, R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_email })
	public void OnShareClick(View view){
		if (pop_share!=null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_itenez) {
			FollowPost(currUser.getId(), mDatas.get(sharePosition).getId(), LocationDao.getInstance(context).getLocation().getLongitude(), LocationDao.getInstance(context).getLocation().getLautitude(), mDatas.get(sharePosition).getTimelineType(), LocationDao.getInstance(context).getLocation().getCity()+LocationDao.getInstance(context).getLocation().getDistrict());
		} else if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		}else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		}else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
	}
	
	
	/**
	 * A second tap while the share dialog is showing returns early. An unknown platform name
	 * leaves plat null, so nothing is shared.
	 */
	protected void shareToOther(String flag) {
		if (dialog == null) {
			dialog = createLoadingDialog(context,getResources().getString(R.string.shareing));
		}else{
			if (dialog.isShowing()) {
				return;
			}
			dialog.show();
		}
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if(Wechat.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		}else if(WechatMoments.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		}else if(Email.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		if (plat != null) {
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			// The second setShareType call replaces the first, so the share goes out as a web
			// page. Its title holds the author's name and its link carries the post id.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			String name = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if(dynamic!=null){
				User user = dynamic.getUser();
				if(user!=null){
					name = user.getName();
				}
				sp.setText(dynamic.getContent());
			}
			String headPath = currUser.getHeadPhoto();
			// A non-empty head photo path that does not start with "http" gets the site base
			// prepended. With no photo, the app logo is decoded and sent as image data instead.
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.tennis-club.example/wangqiu/" +headPath;
				}
				sp.setImageUrl(headPath);
			}else{
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}
			sp.setTitle(getResources().getString(R.string.share_title_dynamic)+ name+ " " + getResources().getString(R.string.share_title_other_dynamic));
			sp.setUrl("http://www.tennis-club.example/wangqiu/back/tenez/myTimeLine?tineLine.id="+dynamic.getId());
			plat.share(sp);
		}
	}
	
	/**
	 * Stops the share library when the fragment is destroyed; shareToOther starts it again on each
	 * share.
	 */
	@Override
	public void onDestroy() { 
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	//平台分享的回调方法
	@Override
	public void onCancel(Platform platform, int action) {
		// The share callbacks only post a message code and do no UI work directly.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}
	
	/**
	 * On success it reports the share through shareSuccessPost for the post at sharePosition.
	 * Every outcome dismisses the share dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==SHARE_SUCCESS) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				shareSuccessPost(currUser.getId(),mDatas.get(sharePosition).getId());
				dialog.dismiss();
			} else if(msg.what==SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if(msg.what==SHARE_CANCLE) {
				dialog.dismiss();
			}
			
		};
	};
	
	/**
	 * 关注一条喜欢的帖子
	 */
	public void FollowPost(long userId,long dynamicId,String Longitude,String Lautitude,String timelineType,String location){
		// On status 200 the search reloads from page 1 and the spinner is shown. These callbacks
		// check context instead of getActivity.
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, Lautitude, timelineType, location);
		requet.start(context, new APIResponseHandler<addFousResponse>() {
			@Override
			public void handleResponse(addFousResponse response) {
				if (context != null) {
					if(response.getStatus() == 200 && response.getData()!=null){
						AbToastUtil.showCustomerToast(context ,getResources().getString(R.string.follow_success));
						pageNo = 1;
						doPost();
						sr_dynamic.setRefreshing(true);
					}else if(response.getStatus() == 203 && response.getData()!=null){
						AbToastUtil.showCustomerToast(context ,getResources().getString(R.string.dynamic_no_exist));
					}else{
						AbToastUtil.showCustomerToast(context ,"Oops! System error. Please try again later.");
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
				if (context != null) {
					AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorDetails)?"Oops! System error. Please try again later.":errorDetails);
				}
			}
		});
	}
	
	/**
	 * Public entry point that reloads the first page. The null check covers calls made before the
	 * views are injected.
	 */
	public void refrush(){
		if (sr_dynamic!=null) {
			sr_dynamic.setRefreshing(true);
		}
		pageNo = 1;
		doPost();
	}

	/**
	 * Opens the topic screen for the tapped post's trendId.
	 */
	@Override
	public void goTopicDetails(int position) {
		if (currUser != null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(getActivity(), TopicPagerActivity.class);
			intent.putExtra("trendid", mDatas.get(position).getTrendId());
			startActivity(intent);
		}
	}

	/**
	 * Does the same as a list item tap, except that no header offset is applied because the
	 * adapter passes a data position.
	 */
	@Override
	public void goDynamicDetals(int position) {
		if (currUser != null && mDatas != null && mDatas.size() > 0) {
			Intent intent = new Intent(context, DynamicDetailsActivity.class);
			if (TennezBuffer.getMyLruCache()!=null) {
				TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
			}
			intent.putExtra("position", position);
			intent.putExtra("dynamic_id", mDatas.get(position).getId());
			startActivityForResult(intent, 88);
		}
	}
	
	/**
	 * 分享之后统计接口
	 */
	public void shareSuccessPost(long userId,long dynamicId){
		// Reports a completed share for statistics. Both the response and any error are ignored.
		ShareRquest requet = new ShareRquest(userId, "1", dynamicId);
		requet.start(context, new APIResponseHandler<ShareResponse>() {
			@Override
			public void handleResponse(ShareResponse response) {
			}
			@Override
			public void handleError(String errorCode, String errorDetails) {
			}
		});
	}
	
}
