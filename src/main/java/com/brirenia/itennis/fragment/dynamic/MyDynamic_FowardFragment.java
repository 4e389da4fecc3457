/*
 * Shows a paged, pull-to-refresh feed of dynamics for the stored user and location, and carries
 * out the actions the list adapter calls back for: commenting, replying, deleting posts and
 * comments, acting on a post's author, reposting and external sharing. Each server call builds a
 * request object and starts it with an APIResponseHandler, whose callbacks check that the fragment
 * is still attached before they edit mDatas in place and notify mAdapter. The comment box is
 * shared state: aHandler's message 0 sets COMMENT mode, doReply(long, Comment, int) sets REPLY
 * mode, and the send button dispatches on opretionType. Sharing stores sharePosition in
 * FollowDynamic, and OnShareClick, shareToOther and mHandler read it later.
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
import android.graphics.Bitmap;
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
import com.brirenia.itennis.adapter.MyFollowDynamicAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.mydynamic.MyFollowDynamicRequest;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**   
 * @Description: 动态
 */
public class MyDynamic_FowardFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener,MyFollowDynamicAdapter.idynamicFollowAdapterPop,PlatformActionListener{
	/**
	 * Pull-to-refresh container whose onRefresh and onLoad callbacks drive paging; both doPost
	 * callbacks clear its refreshing indicator.
	 */
	@ViewInject(R.id.sr_dynamic)
	private SwipyRefreshLayout sr_dynamic;
	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;
	/**
	 * This and the five menu layouts below are bound again from viewpop each time showPop runs
	 * ViewUtils.inject, so they point at the most recently shown menu.
	 */
	@ViewInject(R.id.id_pop_opera_friend_addfous)
	private FrameLayout addFousLayout;
	@ViewInject(R.id.id_pop_opera_friend_addfriend)
	private FrameLayout addFriendLayout;
	@ViewInject(R.id.id_pop_opera_friend_nosee)
	private FrameLayout noseeLayout;
	@ViewInject(R.id.id_pop_opera_friend_addblacklist)
	private FrameLayout blacklistLayout;
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	@ViewInject(R.id.id_pop_opera_friend_cancel)
	private FrameLayout cancelLayout;
	private ImageLoader mImageLoader;
	/**
	 * Feed items in display order, created empty in initData and handed to the adapter in
	 * fillData; later code edits this list and calls notifyDataSetChanged instead of building a
	 * new adapter.
	 */
	private List<Dynamic> mDatas;
	private User currUser;
	private View viewpop;
	private MyFollowDynamicAdapter mAdapter;
	/**
	 * One-based page index; page 1 means the response replaces the list instead of appending to
	 * it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	protected ClipboardManager clipboard;// 用于复制评论
	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;
	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;
	@ViewInject(R.id.articleBut)
	private ImageView articleBut;
	private InputMethodManager inputManager;// 用于辅助显示和隐藏键盘
	/**
	 * Replaced only when a response carries a non-empty trend list, so an empty trend list keeps
	 * the previous value.
	 */
	private List<com.brirenia.itennis.bean.Trend> trends;
	private AlertDialog reporteditDailog;
	private static final int COMMENT = 1;
	private static final int REPLY = 2;
	/**
	 * Starts at 0, which matches neither COMMENT nor REPLY, so the send button sends nothing until
	 * aHandler or doReply sets a mode.
	 */
	private int opretionType;
	/**
	 * Index of the dynamic being commented on, set by aHandler; doComment appends the new comment
	 * at this index, not at the one matching the dynamic id.
	 */
	private int currentPosition;
	private long currDynamicId;
	/**
	 * Reply target set by doReply(long, Comment, int) and read by doReply(String), which finds it
	 * in the list by reference.
	 */
	private Comment comment;
	/**
	 * Index of the dynamic that holds the reply target comment.
	 */
	private int dyPostion;
	private PopupWindow pop_share;
	private View viewshare;

	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		// Used only in deleteComment, which copies the comment text when the user may not delete
		// it.
		clipboard=(ClipboardManager) getActivity().getSystemService( Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_dynamicnews_layout, null);
		ViewUtils.inject(this, view);
		sr_dynamic.setOnRefreshListener(this);
		/**************输入法管理器********************/
		inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch on the list hides the reply box; returning false leaves the event to the
		// ListView, so scrolling and item clicks still work.
		lv_dynamic.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});
		// 设置可获得焦点
		setReplyEditFocusable();
		lv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guard against taps before the user or the first page is loaded.
				if(currUser==null||mDatas==null||mDatas.size()<=0){
					return;
				}
				Intent intentdetail=new Intent(context,DynamicDetailsActivity.class);
				// Header rows shift adapter positions; with one header, a click on position 3 maps
				// to mDatas index 2. Only one is subtracted, whatever the header count.
				if(lv_dynamic.getHeaderViewsCount()!=0){
					position=position-1;
				}
				// The item goes to the detail screen through the shared LRU cache under key "data"
				// rather than in the intent; onActivityResult checks that key.
				if(TennezBuffer.getMyLruCache()!=null){
					TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
				}
				intentdetail.putExtra("position", position);
				intentdetail.putExtra("dynamic_id", mDatas.get(position).getId());
				// Request code 88 is matched in onActivityResult together with result code 99.
				startActivityForResult(intentdetail, 88);
			}
		});
		return view;
	}
	@Override
	protected void initData() {
		// The stored user is read once here; the request methods below call currUser.getId()
		// without a null check, so they need a stored user.
		currUser = UserDao.getInstance(context).getUser();
		trends=new ArrayList<Trend>();
		mDatas = new ArrayList<Dynamic>();
		// Used only for the readiness check in doPostPrepa; doPost reads the location again
		// itself.
		TenezLocation locDao=LocationDao.getInstance(context).getLocation();
		// 发送请求
		doPostPrepa(locDao);
	}
	/**
	 * Message codes that the share platform callbacks post to mHandler.
	 */
	private static final int SHARE_SUCCESS = 0x7ffffffe;
	private static final int SHARE_FAIL = 0x7ffffffd;
	private static final int SHARE_CANCLE = 0x7ffffffc;
	/**
	 * Loading dialog created in shareToOther on first use, shown again on later uses, and
	 * dismissed by mHandler when sharing ends.
	 */
	private Dialog dialog;
	/**
	 * Index in mDatas of the item chosen for sharing, set in FollowDynamic.
	 */
	private int sharePosition;
	private void doPostPrepa(TenezLocation loc) {
		// With no coordinates yet, the first request waits 2000 ms once and then runs anyway.
		// doPost reads LocationDao again, so coordinates saved during the wait are used. There is
		// no further retry.
		if(TextUtils.isEmpty(loc.getLautitude())||TextUtils.isEmpty(loc.getLongitude())){
			aHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					doPost();
				}
			},2000);
		}else{
			doPost();
		}
	}

	/**
	 * Posts a comment. On status 200 it builds a local Comment from the response data, fills in
	 * the typed text and the current user, and appends it to the dynamic at currentPosition, so
	 * the list updates without a reload.
	 */
	public void doComment(String content, long dynamicId) {
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {
					public void handleResponse(CommentResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							if (response.getStatus() == 200) {
								if (mDatas == null || mDatas.size() <= 0) {
									return;
								}
								if (mAdapter == null) {
									return;
								}
								Comment comment = response.getData();
								comment.setContent(content);
								comment.setUser(currUser);
								// Assumes the dynamic's comment list exists, because add is called
								// on it directly.
								mDatas.get(currentPosition).getComments().add(comment);
								mAdapter.notifyDataSetChanged();
								hideInput();
							}
						}
					}
					public void handleError(String errorCode, String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
						}
					}});
	}
	
	/**
	 * Called for the first load, for refresh, for load-more and after a repost. The caller sets
	 * pageNo first.
	 */
	private void doPost() {
		TenezLocation loc=LocationDao.getInstance(context).getLocation();
			MyFollowDynamicRequest request = new MyFollowDynamicRequest(currUser.getId(), pageNo, pageSize,loc.getLautitude(),loc.getLongitude());
			request.start(context, new APIResponseHandler<DynamicNewsResponse>() {
						public void handleResponse(DynamicNewsResponse response) {
							if (MyDynamic_FowardFragment.this.getActivity() != null) {
								setContentShown(true);
								if (sr_dynamic.isRefreshing()) {
									sr_dynamic.setRefreshing(false);
								}
								// The list is cleared before the status is checked, so a failed
								// page-1 refresh still empties the list and fillData then shows it
								// empty.
								if (pageNo == 1) {
									mDatas.clear();
								}
								if (response.getStatus() == 200) {
									if (response.getTrends() != null && response.getTrends().size() > 0) {
										trends=response.getTrends();
									}
									// New items are appended. An empty later page undoes the
									// increment made in onLoad: asking for page 3 and getting
									// nothing sets pageNo back to 2 and shows the all-loaded
									// toast, so the next load asks for page 3 again.
									if (response.getDynamics() != null&& response.getDynamics().size() > 0) {
										mDatas.addAll(response.getDynamics());
										fillData();
									}else{
										if(pageNo==1){
											fillData();
										}else{
											pageNo--;
											AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
										}
									}
								} else {
									// A non-200 status on page 1 still renders the cleared list;
									// on later pages it only rolls the page index back.
									if (pageNo == 1) {
										fillData();
									} else {
										pageNo--;
									}
									AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
								}
							}
						}
						public void handleError(String errorCode, String errorMessage) {
							// The page rollback runs before the attached check, so the index stays
							// consistent even if the fragment has detached.
							if (pageNo > 1) {
								pageNo--;
							}
							if (MyDynamic_FowardFragment.this.getActivity() != null) {
								setContentShown(true);
								if (sr_dynamic.isRefreshing()) {
									sr_dynamic.setRefreshing(false);
								}
								AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
							}
						}});
		}
	

	/**
	 * Creates the adapter on the first call and wires this fragment as its callback target and
	 * aHandler as its handler; later calls only redraw. aHandler's case 0 is the path that opens
	 * the comment box.
	 */
	private void fillData() {
		if (mDatas == null)
			return;
		if (mAdapter == null) {
			mAdapter = new MyFollowDynamicAdapter(context,
					mDatas, R.layout.frag_dynamic_new_item_layout, null);
			mAdapter.setidynamicFollowAdapterPop(this);
			mAdapter.setaHandler(aHandler);
			lv_dynamic.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	/** 隐藏字体输入框及软键盘 **/
	private void hideInput() {
		// Acts only while the box is visible. Clearing the text makes the next comment or reply
		// start empty.
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}
	/**
	 * Called before every keyboard request, so the edit field holds focus when the input method is
	 * asked to show.
	 */
	private void setReplyEditFocusable(){
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}
	@OnClick({R.id.articleBut})
	public void OnClick(View view){
		if (view.getId() == R.id.articleBut) {
			String content = articleEdit.getText().toString();
			// An empty input shows a prompt and sends nothing.
			if (TextUtils.isEmpty(content)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
				return;
			}
			if (opretionType == COMMENT) {
				// doComment indexes mDatas by currentPosition, so an empty list stops the send
				// here.
				if(mDatas==null||mDatas.size()<=0){
					return;
				}
				doComment(content, currDynamicId);
			} else if (opretionType == REPLY) {
				doReply(content);
			}
		}
	}
	/**
	 * A pull from the top restarts at page 1; the position argument is not used.
	 */
	public void onRefresh(int position) {
		pageNo = 1;
		doPost();
	}

	/**
	 * The page advances before the request. doPost steps it back when that page is empty or fails.
	 */
	public void onLoad(int position) {
			pageNo++;
			doPost();
	}
	@Override
	public void showPop(View view, final int position) {
		// A new menu view is inflated on each call and injected again, so the listeners below
		// attach to this menu's layouts. Each listener captures the tapped position and closes the
		// menu before acting.
		viewpop=getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation, null);
		AbDialogUtil.showPopWindow2(context, view, viewpop, ScreenUtils.getScreenWidth(context));
		 ViewUtils.inject(this, viewpop);
		 addFousLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFousPost(currUser.getId(),mDatas.get(position).getUser().getId());
			}
		});
		 
		 addFriendLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(viewpop);
					addFriendPost(currUser.getId(),mDatas.get(position).getUser().getId());
				}
			});
		 
		 noseeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(viewpop);
					noCanseeUserPost(currUser.getId(),mDatas.get(position).getUser().getId());
				}
			});
		 blacklistLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(viewpop);
					// The confirm message is two string resources around the author's name; the
					// request is sent only after the user confirms.
					showBaseDialog(getResources().getString(R.string.dynamic_black)+mDatas.get(position).getUser().getName()+ 
									getResources().getString(R.string.dynamic_add_black), 
								   getResources().getString(R.string.confirm),
								   new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
											// Checked again at confirm time because a page-1
											// refresh can clear the list while the dialog is open.
											if(mDatas==null||mDatas.size()<=0){
												return;
											}
											addBlackListPost(currUser.getId(),mDatas.get(position).getUser().getId());
										}
									}, 
								   getResources().getString(R.string.cancel),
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
		 
		 // The report reason is collected in a custom AlertDialog; setView with zero spacing
		 // removes the dialog's default padding around the layout.
		 reportLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(viewpop);
					View mView = View.inflate(MyDynamic_FowardFragment.this.context,R.layout.dialog_report_layout, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(MyDynamic_FowardFragment.this.context);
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
							// An empty reason keeps the dialog open and shakes the field instead
							// of sending.
							if (TextUtils.isEmpty(name)) {
								AbToastUtil.showCustomerToast(MyDynamic_FowardFragment.this.context, getResources().getString(R.string.opera_report_content));
								et_name.startShakeAnimation();
							} else {
								reporteditDailog.dismiss();
								// The typed text goes as the report content; details are passed as
								// null.
								ReportUserPost(currUser.getId(),mDatas.get(position).getUser().getId(),name,null);
							}
						}
					});
				}
			});
	}
	/**
	 * Sends a report about a user. Success needs status 200 and non-null data; any other status
	 * gets the generic error toast.
	 */
	public void ReportUserPost(long userId, long beinformantUserId,
			String content,String details) {
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content,details);
		request.start(context, new APIResponseHandler<addFousResponse>() {
					public void handleResponse(addFousResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							if (response.getStatus() == 200 && response.getData() != null) {
								AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_report_success));
							} else {
								AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
							}
						}
					}
					public void handleError(String errorCode, String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later."
									          :errorMessage);
						}
					}});
	}
	
	/**
	 * Follows the post's author. Status 200 with data shows the follow-success message, 203 with
	 * data shows the dynamic_being_follow message, and anything else shows the generic error.
	 */
	public void addFousPost(long userId, long fansUserId) {
		addFousRequest request = new addFousRequest(userId, fansUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
					public void handleResponse(addFousResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							if (response.getStatus() == 200 && response.getData() != null) {
								AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_follow_success));
							} else if(response.getStatus()==203 && response.getData() != null){
								AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_follow));
							}else {
								AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
							}
						}
					}
					public void handleError(String errorCode, String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later."
							          :errorMessage);
						}
					}});
	}
	
	/**
	 * Sends a friend request. Statuses 200, 203 and 204, each with non-null data, map to three
	 * different messages; anything else shows the generic error.
	 */
	public void addFriendPost(long userId, long FriendId) {
		addFriendRequest request = new addFriendRequest(userId, FriendId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
			public void handleResponse(addFousResponse response) {
				if (MyDynamic_FowardFragment.this.getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),
								getResources().getString(R.string.dynamic_add_agree));
					} else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree));
					} else if (response.getStatus() == 204 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(),
								getResources().getString(R.string.dynamic_being_agree_quanxian));
					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}
			public void handleError(String errorCode, String errorMessage) {
				if (MyDynamic_FowardFragment.this.getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
							: errorMessage);
				}
			}
		});

	}
	
	/**
	 * Asks the server to hide the given user's posts from the current user; on success only a
	 * toast is shown and the list is not changed here.
	 */
	public void noCanseeUserPost(long userId, long noseeUserId) {
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
					public void handleResponse(addFousResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							if (response.getStatus() == 200 && response.getData() != null) {
								AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.modify_success));
							} else {
								AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
							}
						}
					}
					public void handleError(String errorCode,String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
									      :errorMessage);
						}
					}});
	}
	
	/**
	 * Adds the post's author to the blacklist. Unlike the 203 branch, the success branch does not
	 * require response data.
	 */
	public void addBlackListPost(long userId, long addblackListId) {
		addBlackListRequest request = new addBlackListRequest(userId,
				addblackListId);
		request.start(context, new APIResponseHandler<addFousResponse>() {
					public void handleResponse(addFousResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() == null) {
							return;
						}
						if (response.getStatus() == 200) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_add_blacklist_success));
							if (mDatas != null && mAdapter != null) {
								// 移除被拉黑用户的动态
								for (int i = mDatas.size() - 1; i >= 0; i--) {
									User user = mDatas.get(i).getUser();
									if (user != null && user.getId() == addblackListId) {
										mDatas.remove(i);
									}
								}
								mAdapter.notifyDataSetChanged();
							}
						} else if(response.getStatus()==203 && response.getData() != null) {
							AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_blacklist_exist));
						}else{
							AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
						}
					}
					public void handleError(String errorCode,String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
									  :errorMessage);
						}
					}});
	}
	
	@Override
	public void deleteDynamic(View view, final int position) {
		showBaseDialog(getResources().getString(R.string.dynamic_delete),
				getResources().getString(R.string.confirm),
				new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						if(mDatas==null||mDatas.size()<=0){
							return;
						}
						DeletedDynamicPost(currUser.getId(),mDatas.get(position).getId(), position);
					}
				}, 
				getResources().getString(R.string.cancel),
				new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
	}
	
	/**
	 * Deletes a post on the server and then removes it locally by position. Status 200 removes
	 * silently, 201 removes and shows the dynamic_deleted_failed message, and 203 only shows
	 * dynamic_no_exist. Each of these needs an attached fragment, a non-empty list and an adapter;
	 * otherwise the generic error toast is shown.
	 */
	public void DeletedDynamicPost(long userId,long timelineId, final int position) {
		deleteMyTimeLineRequest request = new deleteMyTimeLineRequest(userId,
				timelineId);
		request.start(getActivity(),
				new APIResponseHandler<DeletedDynamicResponse>() {

					public void handleResponse(DeletedDynamicResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null && response.getStatus() == 200
								&& mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							mDatas.remove(position);
							mAdapter.notifyDataSetChanged();
						} else if (MyDynamic_FowardFragment.this.getActivity() != null && response.getStatus() == 201
								&& mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_deleted_failed));
							mDatas.remove(position);
							mAdapter.notifyDataSetChanged();
						} else if (MyDynamic_FowardFragment.this.getActivity() != null && response.getStatus() == 203
								&& mDatas != null && mDatas.size() > 0 && mAdapter != null) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
						} else {
							AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
						}
					}
					public void handleError(String errorCode,String errorMessage) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
									  :errorMessage);
						}
					}
				});
	}
	
	/**
	 * Case 0 opens the comment box in COMMENT mode and reads the target from the message bundle
	 * keys "position" and "dynamic_id". The keyboard is requested through tHandler 500 ms later,
	 * not in the same step.
	 */
	private Handler aHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(R.string.msg_comments));
				currentPosition = msg.getData().getInt("position");
				currDynamicId = msg.getData().getLong("dynamic_id");
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			}
		};
	};
	/**
	 * Handles any message it receives by focusing the edit field and forcing the keyboard open.
	 */
	private Handler tHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		};
	};
	@Override
	public void doReply(long fromUser, Comment comment, int dyPostion) {
		if(comment.isReply()){
			return;
		}
		if(comment.getUser()==null){
			return;
		}
		if(comment.getUser().getId()==currUser.getId()){
			return;
		}
		this.comment = comment;
		this.dyPostion = dyPostion;
		opretionType = REPLY;
		articleReplyBox.setVisibility(View.VISIBLE);
		// 设置可获得焦点
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		// The hint names the person being answered; parseEmpty is applied to the name before it is
		// joined to the prompt.
		articleEdit.setHint(getResources().getString(R.string.dynamic_reply)+ AbStrUtil.parseEmpty(comment.getUser().getName()));
	}
	@Override
	public void deleteComment(Comment comment, int currentPosition) {
		boolean showDelete = false;
		if (mDatas != null && mDatas.size() > 0) {
			if (mDatas.get(currentPosition).getUser() != null) {
				if(mDatas.get(currentPosition).getUser().getId()==currUser.getId()){//动态发布人
					showDelete=true;
				}else if(comment.getUser()!=null&&comment.getUser().getId()==currUser.getId()){
					showDelete=true;
				}else if(comment.getUserId()==currUser.getId()){
					showDelete=true;
				}
			}
		}
		String content = "";
		// Replies and comments use different confirmation texts.
		if (comment.isReply()) {
			content = getResources().getString(R.string.deleted_reply);
		} else {
			content = getResources().getString(R.string.deleted_comment);
		}
		if (showDelete) {
			showBaseDialog(content, getResources().getString(R.string.confirm),
					new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							doDeleteComment(comment, currentPosition);
						}
					}, 
					getResources().getString(R.string.cancel),
					new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		} else {
			clipboard.setText(comment.getContent());// 复制
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.copy_success));
			
		}
	}
	
	/**
	 * Top-level comments are deleted by their own id with type 1; replies use their replyId with
	 * type 0.
	 */
	private void doDeleteComment(Comment targetComment, final int currentPosition) {
		
		long id = targetComment.getId();
		int type = 1;
		if (targetComment.isReply()) {
			type = 0;
			id = targetComment.getReplyId();
		}
		
		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);
		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {
					public void handleResponse(DeleteCommentResponse response) {
						if (MyDynamic_FowardFragment.this.getActivity() != null) {
							if (response.getStatus() == 200) {
								if (mDatas == null || mDatas.size() <= 0) {
									return;
								}
								if (mAdapter == null) {
									return;
								}
								List<Comment> comments = mDatas.get(currentPosition).getComments();
								List<Comment> tempComments = new ArrayList<Comment>();
								if(comments != null && comments.size() > 0){
									// The deleted comment is removed from the dynamic's list with
									// List.remove, which matches by equals.
									comments.remove(targetComment);
									// Deleting a top-level comment also drops replies whose user
									// id equals that comment's user id. doReply stores the
									// replied-to comment's user on each new reply, so this matches
									// those replies: deleting a comment by user 7 drops every
									// reply whose user id is 7.
									if (!targetComment.isReply()) {
										for (Comment comment : comments) {
											if (targetComment.getUser() != null
													&& comment.getUser() != null
													&& comment.isReply()
													&& targetComment.getUser().getId() == comment.getUser().getId()) {
												continue;
											}
											tempComments.add(comment);
										}
									} else {
										tempComments = comments;
									}
								}
								// If the dynamic had no comments, an empty list is stored.
								mDatas.get(currentPosition).setComments(tempComments);
								
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					@Override
					public void handleError(String errorCode,String errorMessage) {
					}
				});
	}
	/**
	 * Sends a reply with the current user, the target comment's author and id, and the text. On
	 * status 200 it rebuilds the comment list with the new reply placed right after the target:
	 * replying to B in [A, B, C] gives [A, B, R, C].
	 */
	private void doReply(String content) {
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(), comment.getId(), content);
			request.start(context, new APIResponseHandler<CommentReplyResponse>() {
						public void handleResponse(CommentReplyResponse response) {
							if (MyDynamic_FowardFragment.this.getActivity() != null) {
								if (response.getStatus() == 200) {
									hideInput();
									List<Comment> comments = new ArrayList<Comment>();
									if (mDatas == null|| mDatas.size() <= 0) {
										return;
									}
									if (mAdapter == null) {
										return;
									}
									for (Comment com : mDatas.get(dyPostion).getComments()) {
										comments.add(com);
										if (com == comment) {
											Comment comm = response.getData();
											// The reply stores the current user's id and name as
											// its sender, but keeps the parent comment's user as
											// its user; doDeleteComment relies on that user when
											// it removes replies with their parent.
											comm.setReply(true);
											comm.setContent(content);
											comm.setUserId(currUser.getId());
											comm.setName(currUser.getName());
											comm.setUser(com.getUser());
											comments.add(comm);
										}
									}
									mDatas.get(dyPostion).setComments(comments);
									mAdapter.notifyDataSetChanged();
								}
							}
						}
						@Override
						public void handleError(String errorCode,String errorMessage) {
							if (MyDynamic_FowardFragment.this.getActivity() != null) {
								// A failed reply only closes the box, and the typed text is
								// cleared with it.
								hideInput();
							}
						}
					});
		}
	}
	
	/**
	 * Closes the share menu first. The in-app button reposts through FollowPost, sending longitude
	 * before latitude and city joined with district as the place text. The WeChat, Moments and
	 * email buttons go to shareToOther. The last id in the list only closes the menu.
	 */
	@OnClick({R.id.id_share_itenez,R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_email,R.id.id_share_hancle})
	public void OnShareClick(View view){
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if(view.getId()==R.id.id_share_itenez){//itenez
			FollowPost(currUser.getId(),mDatas.get(sharePosition).getId(), LocationDao.getInstance(context).getLocation().getLongitude(),
					              LocationDao.getInstance(context).getLocation().getLautitude(),mDatas.get(sharePosition).getTimelineType(),
					              LocationDao.getInstance(context).getLocation().getCity()+LocationDao.getInstance(context).getLocation().getDistrict());
			
		}else if(view.getId()==R.id.id_share_wechat){//Wechat
			shareToOther(Wechat.NAME);
		}else if(view.getId()==R.id.id_share_moment){//WechatMoments
			shareToOther(WechatMoments.NAME);
		}else if(view.getId()==R.id.id_share_email){//Email
			shareToOther(Email.NAME);
		}
	}


	/**
	 * While the loading dialog is showing, later calls return at once, so a second tap cannot
	 * start another share.
	 */
	protected void shareToOther(String flag) {
		if(dialog==null){
			dialog=createLoadingDialog(context, getResources().getString(R.string.shareing));
		}else{
			if(dialog.isShowing()){
				return;
			}else{
				dialog.show();
			}
		}
		
		ShareSDK.initSDK(getActivity());
		//获取平台对象
		Platform plat = null;
		// Any other flag leaves plat null, and nothing is shared.
		if(Wechat.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(),Wechat.NAME);
		}else if(WechatMoments.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(),WechatMoments.NAME);
		}else if(Email.NAME.equals(flag)){
			plat = ShareSDK.getPlatform(getActivity(),Email.NAME);
		}
		if(plat!=null){
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);
			sp.setShareType(4);
			String name="";         
			
			// The text comes from the dynamic, and its author's name goes into the title; if the
			// author is missing, the name is empty.
			Dynamic dynamic=mDatas.get(sharePosition);
			if(dynamic!=null){
			    com.brirenia.itennis.bean.User user=dynamic.getUser();
			    if(user!=null){
			    	name=user.getName();
			    }
			    sp.setText(dynamic.getContent());
			   }
			// The image is the current user's head photo, not the author's. Relative paths get the
			// site base prefixed; with no photo, the bundled logo bitmap is sent as image data
			// instead.
			String headPath=currUser.getHeadPhoto();
			if(!TextUtils.isEmpty(headPath)){
				if(!headPath.startsWith("http")){
					headPath="http://www.tennis-app.example/wangqiu/"+headPath;
				}
				sp.setImageUrl(headPath);
			}else{
				Bitmap mBmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2);
				sp.setImageData(mBmp);
			}
			sp.setTitle(getResources().getString(R.string.share_title_dynamic)+name+" "+getResources().getString(R.string.share_title_other_dynamic));//标题
			
			sp.setUrl("http://www.tennis-app.example/wangqiu/back/tenez/myTimeLine?tineLine.id="+dynamic.getId());
			 // 执行图文分享
			plat.share(sp);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Stops the share SDK that shareToOther initializes.
        ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform plat, int action) {
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}


	@Override
	public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
		}

		@SuppressLint("HandlerLeak")
		private Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SHARE_SUCCESS) {
					AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
					shareSuccessPost(currUser.getId(),mDatas.get(sharePosition).getId());
					dialog.dismiss();
				} else if(msg.what==SHARE_FAIL){
					AbToastUtil.showToast(getActivity(), context.getString(R.string.share_failed));
					dialog.dismiss();
				}else if(msg.what==SHARE_CANCLE){
					dialog.dismiss();
				}
			}
		};
	@Override
	public void FollowDynamic(View view, int postion) {
		sharePosition=postion;
		viewshare=getActivity().getLayoutInflater().inflate(R.layout.pop_share_layout, null);
		pop_share=AbDialogUtil.showPopWindow2(context, view, viewshare, ScreenUtils.getScreenWidth(context));
		 ViewUtils.inject(this, viewshare);
	}
	/**
	 * Reposts a dynamic. On success it restarts paging at page 1, reloads and shows the refresh
	 * spinner; status 203 with data reports that the dynamic no longer exists.
	 */
	public void FollowPost(long userId,long dynamicId,String Longitude,String Lautitude,String timelineType,String location) {
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, 
						Lautitude, timelineType, location); 
		requet.start(context, new APIResponseHandler<addFousResponse>() {
					public void handleResponse(addFousResponse response) {
						// These callbacks check the stored context rather than getActivity(),
						// unlike the other handlers here.
						if (MyDynamic_FowardFragment.this.context != null) {
							if (response.getStatus() == 200 && response.getData() != null) {
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.follow_success));
								pageNo=1;
								doPost();
								sr_dynamic.setRefreshing(true);
							} else if (response.getStatus() == 203 && response.getData() != null) {
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
							} else {
								AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
							}
						}
					}
					public void handleError(String errorCode, String errorMessage) {
						if (MyDynamic_FowardFragment.this.context != null) {
							AbToastUtil.showCustomerToast(context, TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
									:errorMessage);
						}
					}});
	}
	/**
	 * Tells the server that a share succeeded, with type "1"; both callbacks ignore the result.
	 */
	public void shareSuccessPost(long userId, long timelineId) {
		ShareRquest request = new ShareRquest(userId,"1",timelineId);
		request.start(context, new APIResponseHandler<ShareResponse>() {
					@Override
					public void handleResponse(ShareResponse response) {
					}
					@Override
					public void handleError(String errorCode, String errorMessage) {
					}
				});
	}
	@Override
	public void goTopicDetails(int position) {
		if(currUser==null||mDatas==null||mDatas.size()<=0){
			return;
		}
		Intent intenTtopic=new Intent(getActivity(), TopicPagerActivity.class);
		intenTtopic.putExtra("trendid", mDatas.get(position).getTrendId());
		startActivity(intenTtopic);
	}
	@Override
	public void goDynamicDetals(int position) {
		if(currUser==null||mDatas==null||mDatas.size()<=0){
			return;
		}
		Intent intentdetail=new Intent(context,DynamicDetailsActivity.class);
		if(TennezBuffer.getMyLruCache()!=null){
			TennezBuffer.getMyLruCache().put("data",mDatas.get(position));
		}
		intentdetail.putExtra("position", position);
		intentdetail.putExtra("dynamic_id", mDatas.get(position).getId());
		startActivityForResult(intentdetail, 88);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(getActivity()==null){
				return;
			}
			if(data==null){
				return;
			}
			if(mAdapter==null){
				return;
			}
			if(mDatas==null||mDatas.size()<=0){
				return;
			}
			if(TennezBuffer.getMyLruCache()!=null&&TennezBuffer.getMyLruCache().get("data")!=null){
				int position=data.getIntExtra("position", -1);
				if(requestCode==88&&resultCode==99){
					if(position!=-1){
						Dynamic dynamic=mDatas.get(position);
						Dynamic datadynamic=(Dynamic) TennezBuffer.getMyLruCache().get("data");
						// 更新
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
