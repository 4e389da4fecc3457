/*
 * Shows one timeline post and its comments in a list, and lets the user comment, reply, delete
 * comments or the post, report or block the author, repost it in the app and share it to outside
 * platforms. The post comes either from a Dynamic already cached under DATA or from a details
 * request, and is kept in mDatas, which the adapter reads by reference, so every edit to it is
 * followed by notifyDataSetChanged. The adapter reports row actions back through the callback
 * interface methods, and posts to aHandler to open the input box. The one input box serves both
 * comments and replies, and opretionType decides which one the send button makes. Share results
 * arrive through the platform listener methods and are passed to mHandler, which updates the UI.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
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
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;
import com.brirenia.itennis.adapter.DynamicDetailsAdapter;
import com.brirenia.itennis.adapter.DynamicNewAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.request.comment.CommentRequest;
import com.brirenia.itennis.api.request.comment.DeleteCommentRequest;
import com.brirenia.itennis.api.request.mydynamic.DeletedDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.DynamicDetailsRequest;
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
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;
import com.brirenia.itennis.api.response.mydynamic.DynamicDetailsResponse;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.Dynamic;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's row-action callback, so menu, delete, reply, comment-delete, share and
 * topic taps end up here. It is also the share listener, so platform outcomes arrive in
 * onComplete, onError and onCancel.
 */
public class DynamicDetailsFragment extends BaseFragment implements DynamicNewAdapter.IdynamicNewAdapterPop, PlatformActionListener {
	protected ClipboardManager clipboard;
	/**
	 * Message codes for mHandler, sent by the share callbacks. They only need to differ from one
	 * another.
	 */
	private static final int SHARE_CANCLE = 0X7FFFFFFC;
	private static final int SHARE_FAIL = 0X7FFFFFFD;
	private static final int SHARE_SUCCESS = 0X7FFFFFFE;
	/**
	 * DATA is the LruCache key of a prefetched Dynamic. DYNAMIC_ID and POSTIION are keys used both
	 * in the launching intent and in the bundles the adapter sends to aHandler.
	 */
	public static final String DATA = "data";
	public static final String DYNAMIC_ID = "dynamic_id";
	public static final String POSTIION = "position";
	public static final int REQUEST = 88;
	/**
	 * Result code set when the back button closes the screen.
	 */
	public static final int RESULT = 99;
	/**
	 * Row position given by the launching screen (-1 if absent). It is returned in the result
	 * intent so the caller can find its row again.
	 */
	public int mPosition;
	private User currUser;
	/**
	 * Starts as the intent's post id. aHandler overwrites it with the id of the post the adapter
	 * asks to comment on, and doComment sends it.
	 */
	private long currDynamicId;
	/**
	 * Backing list shared with the adapter. It holds the loaded post, and blacklisting or deleting
	 * removes entries from it in place.
	 */
	private List<Dynamic> mDatas;
	private Dialog dialog;

	private InputMethodManager inputManager; // 软键盘管理类
	/**
	 * COMMENT or REPLY, chosen when the box opens. While it is still zero, sending does nothing.
	 */
	private int opretionType;

	private static final int COMMENT = 0x01; // 评论
	private static final int REPLY = 0x02; // 回复

	@ViewInject(R.id.id_frag_dynamic_lv)
	private ListView lv_dynamic;

	@ViewInject(R.id.articleReplyBox)
	private RelativeLayout articleReplyBox;

	@ViewInject(R.id.articleEdit)
	private EditText articleEdit;

	@ViewInject(R.id.articleBut)
	private ImageView articleBut;

	@ViewInject(R.id.id_pop_opera_friend_cancel)
	private FrameLayout cancelLayout;
	@ViewInject(R.id.id_pop_opera_friend_report)
	private FrameLayout reportLayout;
	@ViewInject(R.id.id_pop_opera_friend_addfous)
	private FrameLayout addFousLayout;
	@ViewInject(R.id.id_pop_opera_friend_addfriend)
	private FrameLayout addFriendLayout;
	@ViewInject(R.id.id_pop_opera_friend_nosee)
	private FrameLayout noseeLayout;
	@ViewInject(R.id.id_pop_opera_friend_addblacklist)
	private FrameLayout blacklistLayout;

	private DynamicDetailsAdapter mAdapter;

	/**
	 * Handed to the adapter in fillData. Message 0 opens the box in comment mode and takes the row
	 * position and post id from its bundle. It then asks tHandler to raise the keyboard 500 ms
	 * later rather than at once, which gives the newly shown box time to take focus first.
	 */
	private Handler aHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				opretionType = COMMENT;
				articleReplyBox.setVisibility(View.VISIBLE);
				setReplyEditFocusable();
				articleEdit.setHint(getResources().getString(R.string.msg_comments));
				currentPosition = msg.getData().getInt(POSTIION);
				currDynamicId = msg.getData().getLong(DYNAMIC_ID);
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Messages reach this handler only through aHandler. It focuses the edit field again and
	 * forces the soft keyboard up.
	 */
	private Handler tHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		}

	};

	/**
	 * Row that doComment appends the new comment to, set by aHandler.
	 */
	private int currentPosition;

	/**
	 * dyPostion and comment are set by doReply(long, Comment, int) when a reply starts, and read
	 * by doReply(String) when it is sent.
	 */
	private int dyPostion;
	private Comment comment;
	/**
	 * Row picked in FollowDynamic. The share handlers and mHandler's success branch read it.
	 */
	private int sharePosition;

	@Override
	protected View initView(LayoutInflater inflater) {
		// deleteComment uses this to copy the text of comments the user is not allowed to delete.
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		View view = inflater.inflate(R.layout.frag_dynamicdetails_layout, null);
		// Binds the @ViewInject fields and the @OnClick handler of the send button to this layout,
		// so it has to run before any of those fields is used below.
		ViewUtils.inject(this, view);

		// Taken from the edit field's context. It is used to show and hide the keyboard for the
		// box.
		inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Touching the list closes an open box, drops the draft and hides the keyboard. Returning
		// false leaves the touch for the list, so scrolling and row clicks still work.
		lv_dynamic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (articleReplyBox.getVisibility() == View.VISIBLE) {
					articleReplyBox.setVisibility(View.GONE);
					articleEdit.setText("");
					inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
				}
				return false;
			}
		});

		setReplyEditFocusable();

		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				shareSuccessPost(currUser.getId(), mDatas.get(sharePosition).getId());
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void initData() {
		// Both extras fall back to -1 when the launching intent lacks them.
		currDynamicId = getActivity().getIntent().getLongExtra(DYNAMIC_ID, -1);
		mPosition = getActivity().getIntent().getIntExtra(POSTIION, -1);

		// The back action hands mPosition back with RESULT, finishes the activity and plays the
		// slide-out animation.
		setActionBarDefault(getResources().getString(R.string.dynamic_details_title), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra(DynamicDetailsFragment.POSTIION, mPosition);
				DynamicDetailsFragment.this.getActivity().setResult(RESULT, intent);
				DynamicDetailsFragment.this.getActivity().finish();
				DynamicDetailsFragment.this.getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

		currUser = UserDao.getInstance(context).getUser();
		mDatas = new ArrayList<Dynamic>();
		getDynamicDetailsData();
	}

	/**
	 * A Dynamic cached under DATA is used directly with no request, and the entry is left in
	 * place. Otherwise it requests the post by user id, post id and the longitude and latitude
	 * held by LocationDao. Both response callbacks check getActivity() because the fragment may be
	 * detached by then. Both paths call setContentShown so loading ends even on failure. Status
	 * 200 with data adds the post and fills the list, and anything else shows the generic error
	 * toast.
	 */
	private void getDynamicDetailsData() {
		LruCache<String, Object> mLruCache = TennezBuffer.getMyLruCache();
		if (mLruCache != null && mLruCache.get(DATA) != null) {
			mDatas.add((Dynamic) mLruCache.get(DATA));
			fillData();
			setContentShown(true);
		} else {
			DynamicDetailsRequest request = new DynamicDetailsRequest(currUser.getId(), currDynamicId, LocationDao
					.getInstance(context).getLocation().getLongitude(), LocationDao.getInstance(context).getLocation()
					.getLautitude());

			request.start(getActivity(), new APIResponseHandler<DynamicDetailsResponse>() {

				@Override
				public void handleResponse(DynamicDetailsResponse response) {
					if (getActivity() != null) {
						setContentShown(true);
						if (response.getStatus() == 200 && response.getData() != null) {
							mDatas.add(response.getData());
							fillData();
						} else {
							AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
						}
					}
				}

				@Override
				public void handleError(String errorCode, String errorMessage) {
					if (getActivity() != null) {
						setContentShown(true);
						// The server's message is preferred, and the generic text is used only
						// when it is empty.
						AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);
					}
				}
			});
		}

	}

	/**
	 * 填充适配器数据
	 */
	public void fillData() {
		// The first call builds the adapter over mDatas and registers this fragment and aHandler
		// with it. Later calls only refresh, because the adapter already holds the same list
		// object.
		if (mDatas != null) {
			if (mAdapter == null) {
				mAdapter = new DynamicDetailsAdapter(context, mDatas, R.layout.frag_dynamic_new_item_layout, null);
				mAdapter.setIdynamicNewAdapterPop(this);
				mAdapter.setaHandler(aHandler);
				lv_dynamic.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@OnClick({ R.id.articleBut })
	public void OnClick(View view) {
		if (view.getId() == R.id.articleBut) {
			String data = articleEdit.getText().toString();
			if (TextUtils.isEmpty(data)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
			} else {
				if (opretionType == COMMENT) {
					if (mDatas != null && mDatas.size() > 0) {
						doComment(data, currDynamicId);
					}
				} else if (opretionType == REPLY) {// 回复
					doReply(data);
				}
			}
		}
	}

	/**
	 * Does nothing until doReply(long, Comment, int) has chosen a comment. On 200 it copies the
	 * post's comments into a new list and puts the server's reply right after the target comment.
	 * The reply is given the typed text, the current user's id and name, and the target comment's
	 * author as its user. Example: for [A, B, C], a reply R to B gives [A, B, R, C]; an older
	 * reply to B ends up after R.
	 */
	private void doReply(final String content) {
		if (comment != null) {
			CommentReplyRequest request = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(), comment.getId(), content);

			request.start(context, new APIResponseHandler<CommentReplyResponse>() {

				@Override
				public void handleResponse(CommentReplyResponse response) {
					if (getActivity() != null && response.getStatus() == 200) {
						hideInput();
						List<Comment> comments = new ArrayList<Comment>();
						if (mDatas != null && mDatas.size() >= 0 && mAdapter != null) {
							// The target is matched by reference (==), so it must be the same
							// object the adapter passed in.
							for (Comment com1 : mDatas.get(dyPostion).getComments()) {
								comments.add(com1);
								if (com1 == comment) {
									Comment comm = response.getData();
									comm.setReply(true);// 回复
									comm.setContent(content);
									comm.setUserId(currUser.getId());
									comm.setName(currUser.getName());
									// The reply stores the replied-to comment's author as its
									// user. doDeleteComment relies on this when it removes the
									// replies of a deleted comment.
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
						// On error the box closes and the draft is cleared. Nothing is added to
						// the list.
						hideInput();
					}
				}
			});
		}
	}

	/**
	 * 评论网络请求
	 * 
	 * @param content
	 * @param dynamicId
	 */
	public void doComment(final String content, long dynamicId) {
		// On 200 it appends the server's comment, filled with the typed text and the current user,
		// to the post at currentPosition, then refreshes and closes the box. On a non-200 reply or
		// an error it does nothing, so the box and the draft stay open.
		CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				if (getActivity() != null && response.getStatus() == 200) {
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

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 获取焦点
	 */
	private void setReplyEditFocusable() {
		// Focus in touch mode has to be enabled, or requestFocus would fail while the device is in
		// touch mode.
		articleEdit.setFocusable(true);
		articleEdit.setFocusableInTouchMode(true);
		articleEdit.requestFocus();
	}

	private View viewpop, viewshare;
	private android.app.AlertDialog reporteditDailog;

	@Override
	public void showPop(View view, final int position) {
		viewpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation, null);
		AbDialogUtil.showPopWindow2(context, view, viewpop, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewpop);

		addFousLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFousPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});

		addFriendLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				addFriendPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});

		noseeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				noCanseeUserPost(currUser.getId(), mDatas.get(position).getUser().getId());
			}
		});

		blacklistLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(viewpop);
				// The confirm text is the author's name placed between two string resources.
				// Blocking only starts after confirmation, and only if the list still holds a
				// post.
				showBaseDialog(getResources().getString(R.string.dynamic_black) + mDatas.get(position).getUser().getName() + getResources().getString(R.string.dynamic_add_black), getResources().getString(
						R.string.confirm), new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						if (mDatas != null && mDatas.size() > 0) {
							addBlackListPost(currUser.getId(), mDatas.get(position).getUser().getId());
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
				// Opens a report dialog with its own layout. setView is called again after create
				// so the view has zero padding.
				View mView = View.inflate(context, R.layout.dialog_report_layout, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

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
						// Empty report text shakes the field and keeps the dialog open. Otherwise
						// the dialog closes and the report is sent with null details.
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

	/**
	 * A report counts as sent only when the status is 200 and data is non-null; every other reply
	 * shows the generic error.
	 */
	public void ReportUserPost(long userId, long beinformantUserId, String content, String details) {
		ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content, details);

		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_report_success));
					} else {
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
	 * Status 200 means followed and 203 means already followed. Both need non-null data, and
	 * anything else shows the generic error.
	 */
	public void addFousPost(long userId, long fansUserId) {
		addFousRequest request = new addFousRequest(userId, fansUserId);

		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_follow_success));
					} else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_follow));
					} else {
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
	 * Statuses 200, 203 and 204 each show their own message, and each needs non-null data.
	 * Anything else shows the generic error.
	 */
	public void addFriendPost(long userId, long FriendId) {
		addFriendRequest request = new addFriendRequest(userId, FriendId);

		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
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
	 * Status 200 with non-null data shows the modified toast; any other reply shows the generic
	 * error.
	 */
	public void noCanseeUserPost(long userId, long noseeUserId) {
		noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);

		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				if (getActivity() != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.modify_success));
					} else {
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
	 * Unlike the 203 branch, the 200 branch does not check data. It needs a non-empty list and an
	 * adapter.
	 */
	public void addBlackListPost(long userId, final long addblackListId) {
		addBlackListRequest request = new addBlackListRequest(userId, addblackListId);

		request.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {
				// Once the fragment is detached the reply is dropped, since the toasts and list
				// updates need an activity.
				if (getActivity() == null) {
					return;
				}
				if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_add_blacklist_success));
					// Walks backward so each removal only shifts entries already visited. Example:
					// size 3 with the blocked author at 0 and 2: i=2 is removed, i=1 is kept, i=0
					// is removed, leaving one post.
					for (int i = mDatas.size() - 1; i >= 0; i--) {
						if (mDatas.get(i).getUser() != null && mDatas.get(i).getUser().getId() == addblackListId) {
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
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
				}
			}

		});
	}

	@Override
	public void deleteDynamic(View view, final int position) {
		showBaseDialog(getResources().getString(R.string.dynamic_delete), getResources().getString(R.string.confirm), new OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				if (mDatas != null && mDatas.size() > 0) {
					DeletedDynamicPost(currUser.getId(), mDatas.get(position).getId(), position);
				}
			}
		}, getResources().getString(R.string.cancel), new OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
	}

	/**
	 * On 200 it returns result code 101 with mPosition, finishes the screen and removes the row.
	 * On 203 it only reports that the post no longer exists. On 201 it reports the failure and
	 * still removes the row. Every other status shows the generic error.
	 */
	public void DeletedDynamicPost(long userId, long timelineId, final int postion) {
		DeletedDynamicRequest request = new DeletedDynamicRequest(userId, timelineId);

		request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {

			@Override
			public void handleResponse(DeletedDynamicResponse response) {
				if (getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {

					Intent intent = new Intent();
					intent.putExtra(DynamicDetailsFragment.POSTIION, mPosition);
					DynamicDetailsFragment.this.getActivity().setResult(101, intent);
					DynamicDetailsFragment.this.getActivity().finish();
					DynamicDetailsFragment.this.getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					mDatas.remove(postion);
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null && response.getStatus() == 203 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
				} else if (getActivity() != null && response.getStatus() == 201 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_deleted_failed));
					mDatas.remove(postion);
					mAdapter.notifyDataSetChanged();
				} else {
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
		if (comment.isReply()) {
			return;
		}

		if (comment.getUser() == null || comment.getUser().getId() == currUser.getId()) {
			// 当前用户自己点的评论
			return;
		}

		this.comment = comment;
		this.dyPostion = dyPostion;
		opretionType = REPLY;

		articleReplyBox.setVisibility(View.VISIBLE);
		setReplyEditFocusable();
		inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
		articleEdit.setHint(getResources().getString(R.string.dynamic_reply) + AbStrUtil.parseEmpty(comment.getUser().getName()));
	}

	@Override
	public void deleteComment(final Comment comment2, final int dyPosition) {
		boolean canShowDialog = false;
		if (mDatas != null && mDatas.size() > 0) {
			if (mDatas.get(dyPosition).getUser() != null) {
				if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
					canShowDialog = true;
				} else if (comment2.getUser() != null && comment2.getUser().getId() == currUser.getId()) {
					// 评论的用户是当前用户
					canShowDialog = true;
				} else if (comment2.getUserId() == currUser.getId()) {
					// 回复作者是当前用户
					canShowDialog = true;
				}

			}
		}

		String message;
		if (comment2.isReply()) {
			message = getResources().getString(R.string.deleted_reply);
		} else {
			message = getResources().getString(R.string.deleted_comment);
		}

		if (canShowDialog) {// 自己的动态或者当前用户自己点的评论
			showBaseDialog(message, getResources().getString(R.string.confirm), new OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					doDeleteComment(comment2, dyPosition);
				}
			}, getResources().getString(R.string.cancel), new OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
		} else {// 复制评论
			clipboard.setText(comment2.getContent());
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.copy_success));
		}
	}

	/**
	 * A reply is deleted by its replyId with type 0, and a comment by its own id with type 1. On
	 * 200 the entry is removed from the post's list by equals.
	 */
	private void doDeleteComment(final Comment comment2, final int dyPosition) {
		long id = comment2.getId();
		int type;
		if (comment2.isReply()) {
			type = 0;
			id = comment2.getReplyId();
		} else {
			type = 1;
		}

		DeleteCommentRequest request = new DeleteCommentRequest(currUser.getId(), id, type);

		request.start(context, new APIResponseHandler<DeleteCommentResponse>() {

			@Override
			public void handleResponse(DeleteCommentResponse response) {
				if (getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
					List<Comment> comments = mDatas.get(dyPosition).getComments();
					List<Comment> tempComments = new ArrayList<Comment>();
					if (comments != null && comments.size() > 0) {
						comments.remove(comment2);

						// Deleting a top-level comment also drops every reply whose user id
						// matches the deleted comment's author, whichever comment that reply
						// follows. Example: [A by u1, R to A, B by u2] becomes [B].
						if (!comment2.isReply()) {
							// 删除的是评论 将回复列表中的数据也删除
							for (Comment comment : comments) {
								if (comment2.getUser() != null && comment.getUser() != null && comment.isReply() && comment2.getUser().getId() == comment.getUser().getId()) {
									continue;
								} else {
									tempComments.add(comment);
								}
							}
						} else {
							// Deleting a reply keeps the list with only that one entry removed.
							tempComments = comments;
						}

					}
					// A null or empty list is replaced by a new empty one.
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
	 * 隐藏键盘
	 */
	private void hideInput() {
		// Does nothing when the box is already hidden, so calling it twice is harmless.
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
			articleEdit.setText("");
			inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void FollowDynamic(View vies, int position) {
		sharePosition = position;
		viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_share_layout, null);

		pop_share = AbDialogUtil.showPopWindow2(context, vies, viewshare, ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}

	@OnClick({ R.id.id_share_itenez, R.id.id_share_wechat, R.id.id_share_moment, R.id.id_share_email, R.id.id_share_cancle })
	public void OnShareClick(View view) {
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_itenez) {
			FollowPost(currUser.getId(), mDatas.get(sharePosition).getId(), LocationDao.getInstance(context).getLocation().getLongitude(), LocationDao.getInstance(context).getLocation().getLautitude(), mDatas
					.get(sharePosition).getTimelineType(), LocationDao.getInstance(context).getLocation().getCity() + LocationDao.getInstance(context).getLocation().getDistrict());
		} else if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
	}

	/**
	 * Returns at once while the loading dialog is showing, so a second tap cannot start another
	 * share. The dialog is created on the first call. The text is the post's content, the title
	 * joins string resources around the author's name, and the link carries the post id. The
	 * picture is the current user's head photo, or the bundled logo when there is none. Results
	 * come back through this fragment's listener methods.
	 */
	protected void shareToOther(String flag) {
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else {
			if (dialog.isShowing()) {
				return;
			}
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
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);
			sp.setShareType(4);
			String name = "";
			Dynamic dynamic = mDatas.get(sharePosition);
			if (dynamic != null) {
				User user = dynamic.getUser();
				if (user != null) {
					name = user.getName();
				}
				sp.setText(dynamic.getContent());
			}

			String headPath = currUser.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				// A photo path that does not start with http is made absolute by adding a fixed
				// host prefix.
				if (!headPath.startsWith("http")) {
					headPath = "http://www.sample-host.example/app/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}

			sp.setTitle(getResources().getString(R.string.share_title_dynamic) + name + " " + getResources().getString(R.string.share_title_other_dynamic));
			sp.setUrl("http://www.sample-host.example/app/back/tenez/myTimeLine?tineLine.id=" + dynamic.getId());

			plat.share(sp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the share SDK that shareToOther starts.
		ShareSDK.stopSDK(getActivity());
	}

	/**
	 * The three share callbacks only post a code, so the toasts and dialog work run on mHandler's
	 * thread.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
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

	private PopupWindow pop_share;

	/**
	 * Checks context rather than getActivity(). Status 200 means reposted and 203 means the post
	 * is gone, and both need non-null data.
	 */
	public void FollowPost(long userId, long dynamicId, String Longitude, String Lautitude, String timelineType, String location) {
		followTimeLineRequest requet = new followTimeLineRequest(userId, dynamicId, Longitude, Lautitude, timelineType, location);

		requet.start(context, new APIResponseHandler<addFousResponse>() {

			@Override
			public void handleResponse(addFousResponse response) {

				if (context != null) {
					if (response.getStatus() == 200 && response.getData() != null) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.follow_success));
					} else if (response.getStatus() == 203 && response.getData() != null) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.dynamic_no_exist));
					} else {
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
		if (currUser == null || mDatas == null || mDatas.size() <= 0)
			return;
		Intent intent = new Intent(getActivity(), TopicPagerActivity.class);
		intent.putExtra("trendid", mDatas.get(position).getTrendId());
		startActivity(intent);
	}

	@Override
	public void goDynamicDetals(int position) {

	}

	/**
	 * Records a completed share with type "1". The outcome is ignored, so a failure here is never
	 * shown to the user.
	 */
	public void shareSuccessPost(long userId, long linelineId) {
		ShareRquest request = new ShareRquest(userId, "1", linelineId);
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
