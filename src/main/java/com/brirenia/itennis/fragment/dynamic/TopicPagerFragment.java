/*
 * Shows one topic's page: a header with the topic's picture, name, member count and a join button,
 * above a paged list of the topic's posts. Each post can be commented on, replied to, deleted,
 * shared or forwarded, and its author can be followed, friended, hidden, reported or blacklisted.
 * doPost fetches page pageNo of the topic with the stored location, and its handler replaces or
 * extends mDatas and calls fillData, which builds the header and the adapter. The adapter reports
 * row actions through the IdTopicPageDetailsAdapterPop methods and through message 0 on aHandler.
 * Those set the target fields that the single reply box's send button reads later. ShareSDK
 * results reach the screen through mHandler.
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
import com.brirenia.itennis.activity.dynamic.JoinTopicDynamicActivity;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;
import com.brirenia.itennis.adapter.TopicPageDetailsAdapter;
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
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.request.topic.TopicDetailsRequest;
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
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves three roles: the refresh and load-more listener of the swipe layout, the callback target
 * of the adapter's row actions, and the listener for share results. Whichever constructor is used,
 * initView replaces trendid with the "trendid" extra of the hosting activity's intent.
 */
@SuppressLint("ValidFragment")
/**
 * 话题动态列表页
 *
 */
public class TopicPagerFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, TopicPageDetailsAdapter.IdTopicPageDetailsAdapterPop, PlatformActionListener {
    /**
     * Message codes that the share callbacks post to mHandler. They are only compared with each
     * other there, so they only need to differ from one another.
     */
    private static final int SHARE_CANCLE = 0x7FFFFFFC;
    private static final int SHARE_FAIL = 0x7FFFFFFD;
    private static final int SHARE_SUCCESS = 0x7FFFFFFE;
    /**
     * Values of opretionType. REPLY sends the box text as a reply to the comment field. Any other
     * value, including the initial 0, takes the comment path to currDynamicId.
     */
    private static final int COMMENT = 1;
    private static final int REPLY = 2;
    /**
     * Bound by ViewUtils.inject(this, view) in initView from the fragment layout, like the other
     * injected fields that belong to that layout.
     */
    @ViewInject(R.id.id_frag_dynamic_lv)
    private ListView lv_dynamic;
    @ViewInject(R.id.sr_dynamic)
    private SwipyRefreshLayout sr_dynamic;

    /**
     * Shared image loader, used by fillData to load the topic icon and background.
     */
    private ImageLoader mImageLoader;
    /**
     * Topic records from the latest response that carried any. fillData reads only element 0, for
     * the header and for the join button.
     */
    private List<Trend> trends;
    /**
     * 用户实体
     */
    private User currUser;
    /**
     * Posts shown by the adapter. fillData hands this same list instance to the adapter, so every
     * add, remove or clear here, followed by notifyDataSetChanged, changes what is on screen. Only
     * a response for page 1 clears it.
     */
    private List<Dynamic> mDatas;

    /**
     * Page to request next. onRefresh resets it to 1 and onLoad increments it before doPost.
     * doPost's handlers step it back on an empty later page or on a failure. Example: with pages 1
     * and 2 loaded, onLoad sets it to 3. If page 3 comes back empty, it returns to 2 and the "all
     * loaded" toast shows.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every topic request.
     */
    private int pageSize = 10;

    /**
     * 当前项
     */
    private int currentPosition;
    /**
     * 当前动态Id
     */
    private long currDynamicId;

    /**
     * Created once by fillData on the first response that has a topic. After that it is only
     * notified.
     */
    private TopicPageDetailsAdapter mAdapter;

    /**
     * Views of the list header. ViewUtils.inject(this, headView) in fillData binds them, so they
     * are null until the first fillData with a topic.
     */
    @ViewInject(R.id.id_frag_topicdetails_bg)
    private ImageView topicDetailsBg;
    @ViewInject(R.id.id_topic_headicon)
    private ImageView topicIcon;
    @ViewInject(R.id.id_topic_headname)
    private TextView topicName;
    @ViewInject(R.id.id_topic_peoplenum)
    private TextView topicpeoplenum;
    @ViewInject(R.id.id_topic_white_btn)
    private Button topicwhitebtn;
    /**
     * Topic id sent by doPost. It is -1 when the activity intent has no "trendid" extra.
     */
    private long trendid;

    /**
     * Receives message what 0 from the adapter, which is given this handler via setaHandler, when
     * a post's comment action is tapped. The data bundle carries "position" (an mDatas index) and
     * "dynamic_id". initData also uses this handler to delay the first doPost.
     */
    private Handler aHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0x000000:// 点击评论/回复
                    // 弹出回复窗口
                    opretionType = COMMENT;
                    // Opens the shared box in comment mode and records which post the next send
                    // belongs to. The send button reads currDynamicId, and doComment appends to
                    // mDatas at currentPosition.
                    articleReplyBox.setVisibility(View.VISIBLE);
                    setReplyEditFocusable();
                    articleEdit.setHint(getResources().getString(R.string.msg_comments));
                    // 记录当前的ArticleId
                    currentPosition = msg.getData().getInt("position");
                    currDynamicId = msg.getData().getLong("dynamic_id");
                    // tHandler shows the keyboard 500 ms after the box is made visible and focused
                    // here. tHandler does not check the what value, so any message has this
                    // effect.
                    tHandler.sendEmptyMessageDelayed(0, 500);
                    break;
            }
        }
    };
    // 自动弹出输入键盘
    private Handler tHandler = new Handler() {
        // Refocuses the edit text before forcing the keyboard, so the keyboard attaches to
        // articleEdit.
        @Override
        public void handleMessage(Message msg) {
            setReplyEditFocusable();
            inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
        }
    };
    /**
     * The one input box for both modes. opretionType decides whether its text becomes a comment or
     * a reply.
     */
    @ViewInject(R.id.articleEdit)
    private EditText articleEdit;
    @ViewInject(R.id.articleBut)
    private ImageView articleBut;
    @ViewInject(R.id.articleReplyBox)
    private RelativeLayout articleReplyBox;
    /**
     * Obtained in initView from articleEdit's context. Every show and hide of the keyboard goes
     * through it.
     */
    private InputMethodManager inputManager;
    /**
     * Inflated once and reused on later fillData calls, so removeHeaderView can find the same
     * instance that was added before.
     */
    private View headView;
    private int opretionType;
    /**
     * Content of the user-action popup. showPop inflates a new one each time and re-injects the
     * six FrameLayout fields below from it.
     */
    private View viewpop;
    /**
     * Report dialog. Its buttons dismiss it through this field.
     */
    private AlertDialog reporteditDailog;
    /**
     * Bound from viewpop in showPop, so these are null before the first popup and always point at
     * the latest one.
     */
    @ViewInject(R.id.id_pop_opera_friend_addfous)
    private FrameLayout addFousLayout;
    @ViewInject(R.id.id_pop_opera_friend_addfriend)
    private FrameLayout addFriendLayout;
    @ViewInject(R.id.id_pop_opera_friend_nosee)
    private FrameLayout noseeLayout;
    @ViewInject(R.id.id_pop_opera_friend_report)
    private FrameLayout reportLayout;
    @ViewInject(R.id.id_pop_opera_friend_addblacklist)
    private FrameLayout blacklistLayout;
    @ViewInject(R.id.id_pop_opera_friend_cancel)
    private FrameLayout cancelLayout;
    /**
     * 当前回复的评论
     */
    private Comment comment;
    /**
     * Index in mDatas of the post that owns comment. doReply(long, Comment, int) sets both fields
     * and doReply(String) reads them.
     */
    private int dyPostion;
    /**
     * Obtained lazily in deleteComment the first time a comment is copied.
     */
    protected ClipboardManager clipboard;
    /**
     * Does the UI work for share results that the ShareSDK callbacks post as codes. Success shows
     * a toast, reports the share to the server for the post at sharePosition, and closes the
     * loading dialog. Failure shows a toast and closes the dialog. Cancel only closes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHARE_SUCCESS) {
                AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
                // sharePosition was set by FollowDynamic when the share popup opened, so it refers
                // to the post whose share button was pressed.
                shareSuccessPost(currUser.getId(),mDatas.get(sharePosition).getId());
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
     * Returned by showPopWindow2 in FollowDynamic. OnShareClick closes it before acting.
     */
    private PopupWindow pop_share;
    /**
     * Loading dialog created on the first shareToOther call and reused after that.
     */
    private Dialog dialog;
    /**
     * Index in mDatas of the post being shared. Set by FollowDynamic and read by OnShareClick,
     * shareToOther and mHandler.
     */
    private int sharePosition;
    /**
     * Stores the topic id. initView later overwrites it from the activity intent.
     */
    public TopicPagerFragment(long trendid) {
        this.trendid = trendid;
    }

    /** The system recreates the fragment through this constructor, after a rotation for one. */
    public TopicPagerFragment() {
    }
    /**
     * Inflates the layout and injects the views. It reads the topic id, gets the input manager,
     * and wires the send button, the touch-to-dismiss on the list and the open-details item click.
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        mImageLoader = ImageLoader.getInstance();
        View view = inflater.inflate(R.layout.frag_topicpager_layout, null);
        // Read from the hosting activity's intent, so this value replaces any id passed to the
        // constructor. A missing extra gives -1.
        trendid = getActivity().getIntent().getLongExtra("trendid",-1);
        ViewUtils.inject(this,view);
        sr_dynamic.setOnRefreshListener(this);
        inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 发评论
        articleBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows a toast, and the box stays open.
                String data = articleEdit.getText().toString();
                if (TextUtils.isEmpty(data)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
                } else {
                    // A reply goes to the comment chosen in doReply. A comment goes to
                    // currDynamicId, which is set by the last message-0 click; nothing is sent
                    // while the list is empty.
                    if (opretionType == REPLY) {
                        doReply(data);
                    } else if (mDatas != null && mDatas.size() > 0) {
                        doComment(data, currDynamicId);
                    }
                }
            }
        });
        // 隐藏输入框
        lv_dynamic.setOnTouchListener(new OnTouchListener() {

            // Any touch on the list closes an open reply box, clears its text and hides the
            // keyboard. It returns false so the list still scrolls and receives clicks.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (articleReplyBox.getVisibility() == View.VISIBLE) {
                    articleReplyBox.setVisibility(View.GONE);
                    articleEdit.setText("");
                    inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Focuses the edit text once at start-up, while the box is still in its layout state.
        setReplyEditFocusable();

        // Positions here count header rows, so they are mapped back to mDatas indices before use.
        lv_dynamic.setOnItemClickListener(new OnItemClickListener() {// 跳转到详情

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currUser != null && mDatas != null && mDatas.size() > 0) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    // The header added by fillData takes list position 0, so each post sits one
                    // position lower than its mDatas index. Example: tapping the first post gives
                    // 1, which becomes 0. Tapping the header gives 0, which becomes -1 and is
                    // ignored below.
                    if (lv_dynamic.getHeaderViewsCount() != 0) {
                        position = position - 1;
                    }
                    if (position < 0) {
                        return;
                    }
                    // The post object itself goes through TennezBuffer's cache under the key
                    // "data". The intent carries its position and id.
                    if (TennezBuffer.getMyLruCache() != null) {
                        TennezBuffer.getMyLruCache().put("data", mDatas.get(position));
                    }
                    intent.putExtra("position", position);
                    intent.putExtra("dynamic_id", mDatas.get(position).getId());
                    // onActivityResult here reacts only to request code 0x309, so results for this
                    // request do nothing in this fragment.
                    startActivityForResult(intent, 0x58);
                }
            }
        });

        return view;
    }

    /**
     * Sets the action bar, whose back action finishes the activity with a slide-out animation. It
     * loads the logged-in user, creates empty lists and starts the first fetch. currUser is used
     * by nearly every request below.
     */
    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.topic_title), new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
        currUser = UserDao.getInstance(context).getUser();
        trends = new ArrayList<Trend>();
        mDatas = new ArrayList<Dynamic>();
        TenezLocation loc = LocationDao.getInstance(context).getLocation();
        // When the stored location lacks latitude or longitude, the first fetch waits 2 s. doPost
        // reads the location again when it runs, so a location saved during the wait is the one
        // that gets sent.
        if (TextUtils.isEmpty(loc.getLautitude())||TextUtils.isEmpty(loc.getLongitude())) {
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

    public void doComment(String content, long dynamicId) {
        // Sends the current user id, the post id and the text.
        CommentRequest request = new CommentRequest(currUser.getId(), dynamicId, content);
        request.start(context, new APIResponseHandler<CommentResponse>() {

            @Override
            public void handleResponse(CommentResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200) {
                        // The local update runs only if the box is still visible when the response
                        // arrives. If the user touched the list meanwhile, the post's comment list
                        // is not updated here.
                        if (articleReplyBox.getVisibility() == View.VISIBLE) {
                            articleReplyBox.setVisibility(View.GONE);
                            articleEdit.setText("");
                            inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
                            if (mDatas != null && mDatas.size() > 0 && mAdapter != null) {
                                Comment comment  = new Comment();
                                comment.setContent(content);
                                comment.setUser(currUser);
                                // currentPosition is the index recorded by the last message 0,
                                // which is the post the comment was opened on.
                                mDatas.get(currentPosition).getComments().add(comment);
                                mAdapter.notifyDataSetChanged();
                                if (articleReplyBox.getVisibility() == View.VISIBLE) {
                                    articleReplyBox.setVisibility(View.GONE);
                                    articleEdit.setText("");
                                    inputManager.hideSoftInputFromWindow(
                                            articleEdit.getWindowToken(), 0);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                getActivity();
            }
        });
    }

    /**
     * 获取话题详情及动态列表
     */
    private void doPost() {
        // The location is read again on every call. The request carries the user id, topic id,
        // page number, page size, latitude and longitude.
        TenezLocation locDao = LocationDao.getInstance(context).getLocation();
        TopicDetailsRequest request = new TopicDetailsRequest(currUser.getId(), trendid, pageNo,
                pageSize,locDao.getLautitude(),locDao.getLongitude());
        request.start(context, new APIResponseHandler<DynamicNewsResponse>() {

            @Override
            public void handleResponse(DynamicNewsResponse response) {
                // Responses that arrive after the fragment has left its activity are ignored,
                // apart from nothing else being touched.
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_dynamic.isRefreshing()) {
                        sr_dynamic.setRefreshing(false);
                    }
                    // The clear happens before the status check. A non-200 response for page 1
                    // therefore leaves the list empty, and the adapter is notified of that in the
                    // else branch.
                    if (pageNo == 1) {
                        mDatas.clear();
                    }
                    if (response.getStatus() == 200) {
                        // A response without topics keeps the previous ones, so the header still
                        // has data.
                        if (response.getTrends()!=null&&response.getTrends().size()>0) {
                            trends = response.getTrends();
                        }
                        if (response.getDynamics() != null && response.getDynamics().size() > 0) {
                            mDatas.addAll(response.getDynamics());
                            fillData();
                        }else {
                            // An empty first page still calls fillData, so the header and an empty
                            // adapter are set up.
                            if (pageNo == 1) {
                                fillData();
                            }else{
                                // An empty later page undoes onLoad's increment, so the next load
                                // asks for the same page again.
                                pageNo--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    } else {
                        // A failed load of a later page rolls pageNo back. Page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // Rolled back even when the fragment is detached, so pageNo stays in step with
                // what was loaded.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_dynamic.isRefreshing()) {
                        sr_dynamic.setRefreshing(false);
                    }
                    AbToastUtil.showCustomerToast(context,
                            !TextUtils.isEmpty(errorMessage) ? errorMessage : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Everything, including creating the adapter, depends on there being a topic. With no
        // topic, the list gets no adapter.
        if (trends!=null&&trends.size()>0) {
            Trend trend = trends.get(0);
            if (trend!=null) {
                if (headView == null) {
                    headView = LayoutInflater.from(context).inflate(
                            R.layout.frag_headview_tipic_layout, null);
                }
                // Removes the earlier header before adding it again, because fillData runs for
                // every page. Example: after loading page 2 the header count is 1, the header is
                // removed, then added back, and the count is still 1.
                if (lv_dynamic.getHeaderViewsCount() != 0) {
                    lv_dynamic.removeHeaderView(headView);
                    lv_dynamic.invalidate();
                }
                // Binds topicIcon, topicName, topicpeoplenum, topicDetailsBg and topicwhitebtn to
                // the views inside headView.
                ViewUtils.inject(this, headView);
                Utils.setHeadPhoto(mImageLoader, topicIcon, trend.getPicture());
                if (!TextUtils.isEmpty(trend.getBackPicture())) {
                    Utils.setHeadPhoto(mImageLoader, topicDetailsBg, trend.getBackPicture());
                }else {
                    // Without a background picture, a bundled image is used.
                    topicDetailsBg.setBackgroundResource(R.drawable.ic_topic_topbg);
                }
                topicName.setText(AbStrUtil.parseEmpty(trend.getName()));
                // Concatenating with "" turns the member count into text for setText.
                topicpeoplenum.setText(trend.getUserNumbers()+"");
                //添加头部文件
                lv_dynamic.addHeaderView(headView);
                //加入按钮
                topicwhitebtn.setOnClickListener(new OnClickListener() {

                    // Reads trends.get(0) when clicked, so it uses the topic from the latest
                    // response. onActivityResult refreshes the list when this request returns
                    // 0x378.
                    @Override
                    public void onClick(View v) {
                        Trend trend = trends.get(0);
                        Intent intent = new Intent(context, JoinTopicDynamicActivity.class);
                        intent.putExtra("topic_id", trend.getId());
                        intent.putExtra("topic_name", trend.getName());
                        startActivityForResult(intent, 0x309);
                    }
                });
            }

            // The adapter gets the shared mDatas list, aHandler for comment taps, and this
            // fragment for the other row actions.
            if (mDatas != null) {
                if (mAdapter == null) {
                    mAdapter = new TopicPageDetailsAdapter(context, mDatas, R.layout.frag_dynamic_new_item_layout, null);// 传入适配器
                    mAdapter.setaHandler(aHandler);
                    mAdapter.setIdTopicPageDetailsAdapterPop(this);
                    lv_dynamic.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 设置改动态评论框可编辑
     */
    private void setReplyEditFocusable() {
        // Makes the box focusable both by key and by touch before asking for focus, so the
        // keyboard can attach to it.
        articleEdit.setFocusable(true);
        articleEdit.setFocusableInTouchMode(true);
        articleEdit.requestFocus();
    }

    /**
     * Shows the user-action popup for the author of the post at position. Each option closes the
     * popup before it acts. The listeners read mDatas.get(position) when clicked, not when the
     * popup opens.
     */
    @Override
    public void showPop(View view, final int position) {
        viewpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation, null);
        AbDialogUtil.showPopWindow2(context, view, viewpop, ScreenUtils.getScreenWidth(context));
        // Rebinds the six FrameLayout fields to this popup's views before any listener is set on
        // them.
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
                // Asks for confirmation with the author's name built into the message.
                // Blacklisting happens only on confirm.
                showBaseDialog(getResources().getString(R.string.dynamic_black)
                        + mDatas.get(position).getUser().getName()
                        + getResources().getString(R.string.dynamic_add_black),
                        getResources().getString(R.string.confirm),
                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Checked again on confirm, because the list may have been emptied
                                // while the dialog was open.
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
        cancelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(viewpop);
            }
        });
        reportLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for report text. Empty text shows a toast and shakes the field. Otherwise
                // the report is sent with the text as content and no details.
                AbDialogUtil.removeDialog(viewpop);
                View mView = View.inflate(context,
                        R.layout.dialog_report_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                builder.setView(mView);
                reporteditDailog = builder.create();
                // Sets the view again with zero spacing, so the layout fills the dialog without
                // the default padding.
                reporteditDailog.setView(mView, 0, 0, 0, 0);
                reporteditDailog.show();
                Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
                Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
                final ClearEditText et_name = (ClearEditText)mView.findViewById(R.id.id_dialog_edit_report_content);
                bt_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        reporteditDailog.dismiss();
                    }
                });
                bt_confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = et_name.getText()
                                .toString();
                        if (TextUtils.isEmpty(name)) {
                            AbToastUtil
                                    .showCustomerToast(
                                            context,
                                            getResources()
                                                    .getString(
                                                            R.string.opera_report_content));
                            et_name.startShakeAnimation();
                        } else {
                            reporteditDailog.dismiss();
                            ReportUserPost(currUser.getId(), mDatas.get(position).getUser()
                                    .getId(), name,null);
                        }
                    }
                });

            }
        });
    }

    /**
     * Only a return from the join screen, request 0x309 with result 0x378, refreshes the list: the
     * spinner shows and page 1 is fetched again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null) {
            if (requestCode == 0x309 && resultCode == 0x378) {
                sr_dynamic.setRefreshing(true);
                pageNo = 1;
                doPost();
            }
        }
    }

    public void ReportUserPost(long userId, long beinformantUserId,
                               String content, String details) {
        // Success needs status 200 and a non-null data field. Anything else shows the generic
        // error toast.
        ReportUserPost request = new ReportUserPost(userId, beinformantUserId, content, details);
        request.start(context, new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_report_success));
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(),
                                "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * 关注他人
     *
     * @param userId
     * @param fansUserId 被关注的人
     */
    public void addFousPost(long userId, long fansUserId) {
        // Status 200 means now followed and 203 means already followed. Both also need non-null
        // data, and any other result shows the generic error.
        addFousRequest request = new addFousRequest(userId, fansUserId);
        request.start(context, new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_follow_success));
                    } else if (response.getStatus() == 203 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_being_follow));
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(),
                                "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * 添加好友
     *
     * @param userId
     * @param FriendId
     */
    public void addFriendPost(long userId, long FriendId) {
        // Status 200, 203 and 204 each show their own message, and each also needs non-null data.
        // Anything else shows the generic error.
        addFriendRequest request = new addFriendRequest(userId, FriendId);
        request.start(context, new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_add_agree));
                    } else if (response.getStatus() == 203 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_being_agree));
                    }  else if (response.getStatus() == 204 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.dynamic_being_agree_quanxian));
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(),
                                "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * 不让他看我的动态
     *
     * @param userId
     * @param noseeUserId
     */
    public void noCanseeUserPost(long userId, long noseeUserId) {
        // Hides the current user's posts from the given user. Status 200 with data shows the
        // modify-success toast.
        noCanUserRequest request = new noCanUserRequest(userId, noseeUserId);
        request.start(context, new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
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
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    /**
     * 拉入黑名单
     *
     * @param userId
     * @param addblackListId
     */
    public void addBlackListPost(long userId, final long addblackListId) {
        // On status 200, every post by the blacklisted user is removed from the screen, not only
        // the one the popup was opened on.
        addBlackListRequest request = new addBlackListRequest(userId, addblackListId);
        request.start(context, new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                if (getActivity() == null) {
                    return;
                }
                // The removal also needs a loaded list and an adapter. Without them a 200 reply
                // takes the generic error branch.
                if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0
                        && mAdapter != null) {
                    AbToastUtil.showCustomerToast(context,
                            getResources().getString(R.string.dynamic_add_blacklist_success));
                    // 移除被拉黑用户的动态
                    Iterator<Dynamic> iterator = mDatas.iterator();
                    // The iterator's remove lets posts be dropped during the loop without a
                    // ConcurrentModificationException. Posts with no user are kept.
                    while (iterator.hasNext()) {
                        Dynamic dynamic = iterator.next();
                        if (dynamic != null && dynamic.getUser() != null
                                && dynamic.getUser().getId() == addblackListId) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (response.getStatus() == 203 && response.getData() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            getResources().getString(R.string.dynamic_blacklist_exist));
                } else {
                    AbToastUtil.showCustomerToast(getActivity(),
                            "Oops! System error. Please try again later.");
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    // 删除动态
    @Override
    public void deleteDynamic(View view, final int position) {
        // Asks for confirmation, then deletes the post at the given index through
        // DeletedDynamicPost.
        showBaseDialog(getResources().getString(R.string.dynamic_delete), getResources()
                        .getString(R.string.confirm),
                new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (mDatas != null && mDatas.size() > 0) {
                            DeletedDynamicPost(currUser.getId(), mDatas.get(position).getId(),
                                    position);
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
     * The index is captured when the user confirms, and the item at that index is removed when the
     * response arrives.
     */
    public void DeletedDynamicPost(long userId, long timelineId, final int position) {
        DeletedDynamicRequest request = new DeletedDynamicRequest(userId, timelineId);
        request.start(getActivity(), new APIResponseHandler<DeletedDynamicResponse>() {

            @Override
            public void handleResponse(DeletedDynamicResponse response) {
                if (getActivity() != null && response.getStatus() == 200 && mDatas != null && mDatas.size() > 0
                        && mAdapter != null) {
                    // Status 200 removes the post locally. Status 201 shows the failed-delete
                    // message but also removes it. Status 203 shows the no-longer-exists message
                    // and keeps it.
                    mDatas.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (getActivity() != null && response.getStatus() == 201
                        && mDatas != null && mDatas.size() > 0 && mAdapter != null) {
                    AbToastUtil.showCustomerToast(context,
                            getResources().getString(R.string.dynamic_deleted_failed));
                    mDatas.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (getActivity() != null && response.getStatus() == 203 && mDatas != null
                        && mDatas.size() > 0 && mAdapter != null) {
                    AbToastUtil.showCustomerToast(context,
                            getResources().getString(R.string.dynamic_no_exist));
                } else {
                    AbToastUtil.showCustomerToast(getActivity(),
                            "Oops! System error. Please try again later.");
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            !TextUtils.isEmpty(errorMessage) ? errorMessage
                                    : "Oops! System error. Please try again later.");
                }
            }
        });
    }

    // 回复评论
    @Override
    public void doReply(long fromUser, Comment comment, int dyPostion) {
        // Ignores taps on replies, on comments without an author and on the user's own comments.
        // Only someone else's top-level comment opens reply mode.
        if (comment.isReply() || comment.getUser() == null
                || comment.getUser().getId() == currUser.getId()) {
            return;
        }
        // Records the target comment and its post for the send button, then opens the box in reply
        // mode with the author's name in the hint.
        this.comment = comment;
        this.dyPostion = dyPostion;
        opretionType = REPLY;
        articleReplyBox.setVisibility(View.VISIBLE);
        setReplyEditFocusable();
        inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
        articleEdit.setHint(new StringBuilder(getResources().getString(R.string.dynamic_reply))
                .append(AbStrUtil.parseEmpty(comment.getUser().getName())).toString());
    }

    /**
     * Sends the text as a reply to the comment chosen in doReply. On status 200 the reply is
     * shown right after that comment and the reply box closes.
     */
    private void doReply(final String content) {
        // Takes copies of the target at send time, so a later tap that changes comment or
        // dyPostion does not move where this reply is inserted.
        final Comment parent = comment;
        final int position = dyPostion;
        // Sends the current user id, the parent comment's author id, the parent comment id and the
        // text.
        CommentReplyRequest request = new CommentReplyRequest(currUser.getId(),
                parent.getUser().getId(), parent.getId(), content);
        request.start(context, new APIResponseHandler<CommentReplyResponse>() {

            @Override
            public void handleResponse(CommentReplyResponse response) {
                if (getActivity() != null && response.getStatus() == 200 && mAdapter != null) {
                    // The reply object from the response is filled in locally. Its name and userId
                    // are the current user's, and its user is the author being replied to.
                    Comment reply = response.getData();
                    reply.setReply(true);
                    reply.setContent(content);
                    reply.setUserId(currUser.getId());
                    reply.setName(currUser.getName());
                    reply.setUser(parent.getUser());
                    List<Comment> comments = mDatas.get(position).getComments();
                    // Inserts the reply right after its parent comment. Example: a parent at index
                    // 2 puts the reply at index 3. If the parent is no longer in the list, indexOf
                    // gives -1 and the reply goes to index 0.
                    comments.add(comments.indexOf(parent) + 1, reply);
                    mAdapter.notifyDataSetChanged();
                    hideInput();
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment 评论对象
     */
    @Override
    public void deleteComment(final Comment comment, final int dyPosition) {
        // Deleting is allowed when the current user owns the post, or wrote the comment, matched
        // by its user or by its userId. In every other case the comment text is copied to the
        // clipboard instead.
        boolean flag = false;

        if (mDatas != null && mDatas.size() > 0
                && mDatas.get(dyPosition).getUser() != null) {
            if (mDatas.get(dyPosition).getUser().getId() == currUser.getId()) {
                flag = true;
            } else if (comment.getUser() != null
                    && comment.getUser().getId() == currUser.getId()) {
                flag = true;
            } else if (comment.getUserId() == currUser.getId()) {
                flag = true;
            }
        }
        // The confirm message depends on whether the item is a reply or a top-level comment.
        String str = "";
        if (comment.isReply()) {
            str = getResources().getString(R.string.deleted_reply);
        } else {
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
                    },
                    getResources().getString(R.string.cancel),
                    new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
        } else {
            // Uses the android.text ClipboardManager, obtained once and kept in the field.
            if (clipboard == null) {
                clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            clipboard.setText(comment.getContent());
            AbToastUtil.showCustomerToast(context,
                    getResources().getString(R.string.copy_success));
        }
    }

    private void doDeleteComment(final Comment comment2, final int dyPosition) {
        // A top-level comment is deleted by its id with type 1. A reply is deleted by its replyId
        // with type 0.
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
                if (getActivity() != null) {
                    if (response.getStatus() == 200 && mDatas != null && mDatas.size() > 0
                            && mAdapter != null) {
                        List<Comment> comments = mDatas.get(dyPosition).getComments();
                        List<Comment> tempComments = new ArrayList<Comment>();
                        if (comments != null && comments.size() > 0) {
                            // Removes the deleted item from the post's list by equals.
                            comments.remove(comment2);
                            // Deleting a top-level comment also drops every reply whose user
                            // matches that comment's author. In doReply that user is the author
                            // being replied to, so replies to this author on the post's other
                            // comments go too.
                            if (!comment2.isReply()) {
                                for (Comment comment : comments) {
                                    if (comment2.getUser() != null
                                            && comment.getUser() != null && comment.isReply()
                                            && comment2.getUser().getId() == comment.getUser()
                                            .getId()) {
                                        continue;
                                    }
                                    tempComments.add(comment);
                                }
                            } else {
                                // For a reply, the list keeps everything except the one removed
                                // entry.
                                tempComments = comments;
                            }

                        }
                        // Replaces the post's list. A null or empty list becomes a new empty list.
                        mDatas.get(dyPosition).setComments(tempComments);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 隐藏输入框
     */
    private void hideInput() {
        // Closes the box, clears the text and hides the keyboard only when the box is showing.
        if (articleReplyBox.getVisibility() == View.VISIBLE) {
            articleReplyBox.setVisibility(View.GONE);
            articleEdit.setText("");
            inputManager.hideSoftInputFromWindow(articleEdit.getWindowToken(), 0);
        }
    }

    /**
     * The index argument is not used. A refresh always starts again at page 1, and doPost's page-1
     * branch clears the old posts.
     */
    @Override
    public void onRefresh(int index) {
        pageNo = 1;
        doPost();
    }

    @Override
    public void onLoad(int index) {
        // The page is advanced before the request. doPost rolls it back when the page comes back
        // empty or the request fails.
        pageNo++;
        doPost();
    }
    /**
     *一键分享
     */
    @Override
    public void FollowDynamic(View view, int position) {
        // Remembers which post is being shared for OnShareClick, shareToOther and mHandler. It
        // then opens the share popup.
        sharePosition = position;
        View viewshare = getActivity().getLayoutInflater().inflate(
                R.layout.pop_share_layout, null);
        pop_share = AbDialogUtil.showPopWindow2(context, view, viewshare,
                ScreenUtils.getScreenWidth(context));
        // Injecting the popup view binds OnShareClick, through its OnClick annotation, to the five
        // share buttons.
        ViewUtils.inject(this, viewshare);

    }
    /**
     * Every share button closes the popup first. Cancel does nothing more.
     */
    @OnClick({R.id.id_share_itenez,R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_email,R.id.id_share_cancel})
    public void OnShareClick(View view) {
        if (pop_share!=null&&pop_share.isShowing()) {
            pop_share.dismiss();
        }

        if (view.getId()==R.id.id_share_itenez) {//转发到本平台
            // Forwards the post inside the app. It sends the post id, its timeline type, the
            // stored longitude and latitude, and the city and district joined as the location
            // text.
            FollowPost(currUser.getId(),mDatas.get(sharePosition).getId(),LocationDao.getInstance(context).getLocation().getLongitude(),LocationDao.getInstance(context).getLocation().getLautitude()
                    ,mDatas.get(sharePosition).getTimelineType(),LocationDao.getInstance(context).getLocation().getCity()+""+LocationDao.getInstance(context).getLocation().getDistrict());
        }else if (view.getId()==R.id.id_share_wechat) {//分享到微信
            shareToOther(Wechat.NAME);
        }else if (view.getId()==R.id.id_share_moment) {//分享到朋友圈
            shareToOther(WechatMoments.NAME);
        }else if (view.getId()==R.id.id_share_email) {//分享到Email
            shareToOther(Email.NAME);
        }
    }

    /**
     * Shares the post at sharePosition to a ShareSDK platform. The first call creates the loading
     * dialog. Later calls return early while it is showing, so only one share runs at a time, and
     * otherwise show it again.
     */
    protected void shareToOther(String flag) {
        if (dialog == null) {
            dialog = createLoadingDialog(context,getResources().getString(R.string.shareing));
        } else {
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
        }
        // Initialises ShareSDK and picks the platform by name. A name it does not know leaves plat
        // null, and nothing is shared.
        ShareSDK.initSDK(getActivity());
        Platform plat = null;
        if (Wechat.NAME.equals(flag)) {
            plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
        }else if(WechatMoments.NAME.equals(flag)){
            plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
        }else if(Email.NAME.equals(flag)){
            plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
        }
        if (null != plat) {
            plat.setPlatformActionListener(this);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_TEXT);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            String name = "";
            // The share text is the post's content, and the author's name goes into the title.
            Dynamic dynamic = mDatas.get(sharePosition);
            if (dynamic!=null) {
                User user = dynamic.getUser();
                if (user!=null) {
                    name = user.getName();
                }
                sp.setText(dynamic.getContent());
            }
            // The image is the current user's head photo, with the server's base path added in
            // front of relative paths. Without a head photo, the app logo bitmap is used.
            String headPath = currUser.getHeadPhoto();
            if (!TextUtils.isEmpty(headPath)) {
                if (!headPath.startsWith("http")) {//图片处理
                    headPath = "http://www.sportsapp.example/wangqiu/"+headPath;
                }
                sp.setImageUrl(headPath);
            }else {
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
            }
            sp.setTitle(getResources().getString(R.string.share_title_dynamic)+name+" "+getResources().getString(R.string.share_title_other_dynamic));
            // The link points at the post by its id.
            sp.setUrl("http://www.sportsapp.example/wangqiu/back/tenez/myTimeLine?tineLine.id="+dynamic.getId());
            plat.share(sp);
        }
    }

    /**
     * Stops ShareSDK when the fragment is destroyed. shareToOther initialises it again on each
     * share.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getActivity());
    }
    /**
     * The three ShareSDK callbacks only post a code to mHandler. mHandler does the toasts and
     * dialog handling on its own thread.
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
    /**
     * FOLLOW
     */
    public void FollowPost(long userId,long dynamicId,String Longitude,String Lautitude,String timelineType,String location){
        // Status 200 shows a toast and reloads page 1 with the spinner showing, so the forwarded
        // post appears. Status 203 means the post no longer exists.
        followTimeLineRequest requet = new followTimeLineRequest(userId,dynamicId,Longitude,Lautitude,timelineType,location);
        requet.start(context,new APIResponseHandler<addFousResponse>() {

            @Override
            public void handleResponse(addFousResponse response) {
                // These handlers check context instead of getActivity before touching the UI.
                if (context!=null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        AbToastUtil.showCustomerToast(context,
                                getResources().getString(R.string.follow_success));
                        pageNo =1;
                        doPost();
                        sr_dynamic.setRefreshing(true);
                    } else if (response.getStatus() == 203
                            && response.getData() != null) {
                        AbToastUtil.showCustomerToast(context,
                                getResources()
                                        .getString(R.string.dynamic_no_exist));
                    } else {
                        AbToastUtil.showCustomerToast(context,
                                "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (context!=null) {
                    AbToastUtil
                            .showCustomerToast(
                                    context,
                                    !TextUtils
                                            .isEmpty(errorMessage) ? errorMessage
                                            : "Oops! System error. Please try again later.");
                }
            }
        });
    }
    /**
     * Opens the topic page of the post's own topic, under the same "trendid" extra key that
     * initView reads.
     */
    @Override
    public void goTopicDetails(int position) {
        if (currUser !=null&&mDatas!=null&&mDatas.size()>0){
            Intent intent = new Intent(getActivity(),TopicPagerActivity.class);
            intent.putExtra("trendid",mDatas.get(position).getTrendId());
            startActivity(intent);
        }
    }
    /**
     * Opens the post details the same way as the item click. Here position is used directly as an
     * mDatas index, without the header offset.
     */
    @Override
    public void goDynamicDetals(int position) {
        if (currUser !=null&&mDatas!=null&&mDatas.size()>0){
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            if (TennezBuffer.getMyLruCache() != null) {
                TennezBuffer.getMyLruCache().put("data", mDatas.get(position));
            }
            intent.putExtra("position", position);
            intent.putExtra("dynamic_id", mDatas.get(position).getId());
            startActivityForResult(intent, 0x58);
        }
    }

    /**
     * Tells the server that the post was shared, with the type "1". Both the response and any
     * error are ignored.
     */
    public void shareSuccessPost(long userId,long dynamicId) {
        ShareRquest request = new ShareRquest(userId,"1",dynamicId);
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
