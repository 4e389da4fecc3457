/*
 * Shows another user's profile. It reads that user's id from the hosting activity's intent, embeds
 * a dynamics child fragment, and hides the content while two requests run together: one for the
 * profile (name, account, avatar) and one for activity counts. Each reply fills its own part of
 * the header. Two checkable tabs swap the dynamics and personal-data child fragments inside one
 * frame. The header actions close the activity, open a chat (caching the partner locally), or pop
 * up a menu to send a friend request or follow the user.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbDialogUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.msg.ChatOnlineActivity;
import com.brirenia.itennis.api.request.mine.MyHomePageMagRequest;
import com.brirenia.itennis.api.request.mydynamic.addFousRequest;
import com.brirenia.itennis.api.request.myfriend.AddFriendRequest;
import com.brirenia.itennis.api.request.myfriend.myFriendDetailsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.api.response.mine.MyHomePageMagResponse;
import com.brirenia.itennis.api.response.mydynamic.addFousResponse;
import com.brirenia.itennis.api.response.myfriend.FriendMsgResponse;
import com.brirenia.itennis.bean.FriendMsgData;
import com.brirenia.itennis.bean.MineHintBean;
import com.brirenia.itennis.bean.MyEaseUser;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.EaseDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

/**
 * Description: 好友详情
 */
@SuppressLint("ValidFragment")
public class MyFriendDetailsFragment extends BaseFragment {
    /**
     * Intent extra key under which the hosting activity passes the viewed user's id as a long;
     * initView reads it with -1 as the fallback when the extra is absent.
     */
    public static final String USER_ID = "user_id";

    @ViewInject(R.id.id_frag_frienddetails_back)
    private RelativeLayout id_frag_frienddetails_back; // 返回

    @ViewInject(R.id.id_frag_frienddtails_head)
    private CircleImageView id_frag_frienddtails_head;

    @ViewInject(R.id.id_frag_frienddtails_name)
    private TextView id_frag_frienddtails_name;

    @ViewInject(R.id.id_frag_frienddtails_userno)
    private TextView id_frag_frienddtails_userno;

    @ViewInject(R.id.id_frag_frienddtails_fans)
    private TextView id_frag_frienddtails_fans;

    @ViewInject(R.id.id_frag_frienddtails_abdout_ball)
    private TextView id_frag_frienddtails_abdout_ball;

    @ViewInject(R.id.id_frag_frienddtails_official_release)
    private TextView id_frag_frienddtails_official_release;

    @ViewInject(R.id.id_frag_frienddtails_venue_booking)
    private TextView id_frag_frienddtails_venue_booking;

    @ViewInject(R.id.id_frag_frienddetails_personal_dynamic)
    private CheckedTextView id_frag_frienddetails_personal_dynamic; // 他的动态

    @ViewInject(R.id.id_frag_frienddetails_personal_data)
    private CheckedTextView id_frag_frienddetails_personal_data;// 个人资料


    /**
     * Id of the viewed user, or -1 if the intent carried none; it is sent with every request and
     * handed to both child fragments.
     */
    private long friendId;// 好友ID

    /**
     * These three pop-up buttons stay null until Click inflates the friend menu and injects it, so
     * operaFriendClick can only run after that injection.
     */
    @ViewInject(R.id.id_pop_friend_addfriend)
    private FrameLayout addFriendLayout;
    @ViewInject(R.id.id_pop_friend_addfous)
    private FrameLayout addFousLayout;
    @ViewInject(R.id.id_pop_friend_cancel)
    private FrameLayout cancelLayout;
    /**
     * Most recently inflated pop-up menu; it is rebuilt on each tap of the friend-actions area and
     * is the handle passed to removeDialog to dismiss it.
     */
    private View viewfriendpop;

    /**
     * Tab buttons in index order, 0 for dynamics and 1 for personal data, matching the index
     * setViews receives.
     */
    private CheckedTextView[] cts;

    private FriendDetails_Dynamic friendDetailsDynamic;// 他的动态
    private FriendDetails_PersonalData friendDetails_PersonalData; // 个人数据
    /**
     * Profile from the last details reply with status 200, 204 or 205 and non-null data; while it
     * is null the chat action does nothing.
     */
    private FriendMsgData data;

    private ImageLoader imageLoder;


    /**
     * Logged-in user, read once at creation; it hides the friend menu on one's own profile and is
     * the requester in addFriendPost.
     */
    private User currUser;

    /**
     * The activity's fragment manager, not a child manager, hosts both tab fragments in the frame.
     */
    private FragmentManager manager;

    @Override
    protected View initView(LayoutInflater inflate) {
        currUser = UserDao.getInstance(context).getUser();
        friendId = getActivity().getIntent().getLongExtra(USER_ID, -1);

        manager = getActivity().getSupportFragmentManager();

        View view = inflate.inflate(R.layout.frag_friend_main_layout, null); // 初始化视图
        // 初始化注解XUtil
        ViewUtils.inject(this, view); //注入view和事件

        // Content stays hidden until either request in initData answers; success and error replies
        // both reveal it.
        setContentShown(false);

        // The dynamics tab is added up front as the default view; the null check keeps a second
        // initView call on the same instance from adding it twice.
        if (friendDetailsDynamic == null) {
            friendDetailsDynamic = new FriendDetails_Dynamic(friendId);
            manager.beginTransaction()
                    .add(R.id.id_frag_frienddetails_farme, friendDetailsDynamic)
                    .commit();
        }
        return view;
    }

    @Override
    protected void initData() {
        imageLoder = ImageLoader.getInstance(); // 初始化工具类
        // Built here because the tab views exist only after injection in initView; the order must
        // match the indices used by setViews.
        cts = new CheckedTextView[]{id_frag_frienddetails_personal_dynamic, id_frag_frienddetails_personal_data};
        // Both requests start at once and may answer in any order, since each fills separate
        // views.
        getFriendDetailsData();
        getFriendNumberData();
    }

    @OnClick({R.id.id_frag_frienddetails_back, R.id.id_frag_frienddtails_comment_linear, R.id.id_frag_frienddtails_add_linear})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.id_frag_frienddetails_back: // 返回
                getActivity().finish();
                break;
            case R.id.id_frag_frienddtails_comment_linear: // 聊天
                // Chat needs the loaded profile, so a tap before the details reply arrives is
                // ignored.
                if (data == null) {
                    break;
                }
                Intent chatWith = new Intent(context, ChatOnlineActivity.class);
                // The chat screen gets the numeric id as its "phone" extra and a display name that
                // falls back to the account id when the name is empty.
                chatWith.putExtra("phone", data.getId() + "");
                String name = data.getName();
                if (TextUtils.isEmpty(name)) {
                    name = data.getUserid();
                }
                chatWith.putExtra("name", name);
                startActivity(chatWith);

                // Stores the chat partner locally with the resolved display name and avatar, under
                // the numeric id as both user name and password. An avatar path not starting with
                // http gets the server base prefixed, so "a.jpg" becomes the base followed by
                // "a.jpg". Any exception is swallowed, and the chat screen has already been
                // started by then.
                try {
                    MyEaseUser user = new MyEaseUser();
                    user.setNickName(data.getName());
                    String url = data.getHeadPhoto();
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = "http://www.tennis-server.example/wangqiu/" + url;
                    }
                    user.setNickName(name);
                    user.setHeadPhoto(url);
                    user.setUserName(data.getId() + "");
                    user.setPassWord(data.getId() + "");
                    EaseDao.getInstance(context).saveUser(user);
                } catch (Exception e) {
                }
                break;
            case R.id.id_frag_frienddtails_add_linear: // 好友操作
                // The friend menu is offered only when viewing someone other than oneself.
                if (currUser.getId()!=friendId) {
                    viewfriendpop = getActivity().getLayoutInflater().inflate(R.layout.pop_friend_operation_layout, null);
                    AbDialogUtil.showPopWindow2(context,v, viewfriendpop, ScreenUtils.getScreenWidth(context));
                    // Injection must follow inflation so the three menu buttons are bound before
                    // operaFriendClick sets their listeners.
                    ViewUtils.inject(this, viewfriendpop);
                    operaFriendClick();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 绑定好友操作弹窗的点击事件
     */
    public void operaFriendClick(){
        // Each button dismisses the pop-up first; add and follow then send their requests, and
        // cancel only dismisses.
        addFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(viewfriendpop);
                addFriendPost();
            }
        });
        addFousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(viewfriendpop);
                // The follower id is read afresh from UserDao here instead of from currUser.
                addFousPost(UserDao.getInstance(MyFriendDetailsFragment.this.context).getUser().getId(),friendId);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(viewfriendpop);
            }
        });
    }

    /**
     *  关注
     * @param userId
     * @param fansUserId
     */
    public void addFousPost(long userId,long fansUserId) {
        addFousRequest amagasPrasereRequest = new addFousRequest(userId,fansUserId);
        amagasPrasereRequest.start(context, new APIResponseHandler<addFousResponse>() {
            @Override
            public void handleResponse(addFousResponse arg0) {
                // Replies after the fragment is detached are dropped. Status 200 with data shows
                // the follow-success string and 203 with data the already-following string. Any
                // other reply, including 200 with null data, shows the generic error.
                if (getActivity()!=null){
                    if (arg0.getStatus()==200&&arg0.getData()!=null){
                        AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_follow_success));
                    } else {
                        if (arg0.getStatus()==203&&arg0.getData()!=null){
                            AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_follow));
                        } else {
                            AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                        }
                    }
                }
            }
            @Override
            public void handleError(String code, String message) {
                // A failed call shows the server's message, or the generic text when that message
                // is empty.
                if (getActivity()!=null){
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(message) ? "Oops! System error. Please try again later." : message);
                }
            }
        });
    }


    /**
     * 用户添加好友
     */
    public void addFriendPost() {
        AddFriendRequest request = new AddFriendRequest(currUser.getId(), friendId);
        request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {
            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (getActivity()!=null){
                    // Same mapping as follow: 200 with data shows the add-success string, 203 with
                    // data the already-done string, and anything else the generic error.
                    if (response.getStatus() == 200 && response.getData()!=null) {
                       AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_add_agree));
                    } else if (response.getStatus() == 203&&response.getData()!=null){
                        AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.dynamic_being_agree));
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String code, String message) {
                if (getActivity()!=null){
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(message) ? "Oops! System error. Please try again later." : message);
                }
            }
        });
    }


    @OnClick({R.id.id_frag_frienddetails_personal_dynamic,
            R.id.id_frag_frienddetails_personal_data
    })
    public void mClick(View v) {
        // One transaction per tab tap: it hides whichever children exist, then adds the chosen one
        // on first use or shows it afterwards. The single commit leaves exactly one child visible
        // in the frame.
        FragmentTransaction tran = manager.beginTransaction();
        hideAll(tran);
        switch (v.getId()) {
            case R.id.id_frag_frienddetails_personal_dynamic: // 他的动态
                setViews(0);
                if (friendDetailsDynamic == null) {
                    friendDetailsDynamic = new FriendDetails_Dynamic(friendId);
                    tran.add(R.id.id_frag_frienddetails_farme, friendDetailsDynamic).commit();
                } else {
                    tran.show(friendDetailsDynamic).commit();
                }
                break;
            case R.id.id_frag_frienddetails_personal_data: // 个人资料
                setViews(1);
                if (friendDetails_PersonalData == null) {
                    friendDetails_PersonalData = new FriendDetails_PersonalData(friendId);
                    tran.add(R.id.id_frag_frienddetails_farme, friendDetails_PersonalData).commit();
                } else {
                    tran.show(friendDetails_PersonalData).commit();
                }
                break;

            default:
                break;
        }

    }

    // 设置头部按钮的显示
    private void setViews(int i) {
        // Checks only the tab at index i and unchecks the rest; it does nothing before initData
        // builds cts.
        if (cts != null && cts.length > 0) {
            for (int j = 0; j < cts.length; j++) {
                if (j == i) {
                    cts[j].setChecked(true);
                } else {
                    cts[j].setChecked(false);
                }
            }
        }
    }

    // 隐藏所有的Fragment
    public void hideAll(FragmentTransaction tran) {
        // Children not yet created are skipped, so this works before the personal-data tab has
        // ever been opened.
        if (friendDetailsDynamic != null) {
            tran.hide(friendDetailsDynamic);
        }
        if (friendDetails_PersonalData != null) {
            tran.hide(friendDetails_PersonalData);
        }
    }

    /**
     * 获取好友详细信息
     */
    public void getFriendDetailsData() {
        myFriendDetailsRequest myFriendDetailsRequest = new myFriendDetailsRequest(UserDao.getInstance(context).getUser().getId(), friendId);
        myFriendDetailsRequest.start(getActivity(), new APIResponseHandler<FriendMsgResponse>() {
            @Override
            public void handleResponse(FriendMsgResponse arg0) {
                if (getActivity() != null) {
                    // Any reply reveals the content. Only status 200 fills the header; 204 and 205
                    // with data store the profile, which enables chat, without updating the name,
                    // account or avatar views.
                    setContentShown(true);
                    if (arg0.getStatus() == 200 && arg0.getData() != null) {
                        data = arg0.getData();
                        fillData();
                    } else if (arg0.getStatus() == 205 && arg0.getData() != null) {
                        data = arg0.getData();
                    } else if (arg0.getStatus() == 204 && arg0.getData() != null) {
                        data = arg0.getData();
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String code, String message) {
                if (getActivity() != null) {
                    setContentShown(true);
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(message) ? "Oops! System error. Please try again later." : message);
                }
            }
        });
    }

    /**
     * 填充数据
     */
    public void fillData() {
        // Name and account go through AbStrUtil.parseEmpty before display, and the avatar is
        // loaded with the ImageLoader obtained in initData.
        if (data != null) {
            id_frag_frienddtails_name.setText(AbStrUtil.parseEmpty(data.getName())); // 姓名
            id_frag_frienddtails_userno.setText(AbStrUtil.parseEmpty(data.getUserid())); // 用户账号
            Utils.setHeadPhoto(imageLoder, id_frag_frienddtails_head, data.getHeadPhoto());
        }
    }

    /**
     * Counts from the last count reply with status 200 and non-null data, the only path that
     * reaches fillDataNumbers.
     */
    private MineHintBean countData;

    /**
     * 获取粉丝、约球等数量
     */
    public void getFriendNumberData() {
        // This request sends friendId alone, unlike the details request, which also sends the
        // current user's id.
        MyHomePageMagRequest request = new MyHomePageMagRequest(friendId);
        request.start(getActivity(), new APIResponseHandler<MyHomePageMagResponse>() {
            @Override
            public void handleResponse(MyHomePageMagResponse arg0) {
                if (getActivity() != null) {
                    setContentShown(true);
                    if (arg0.getStatus() == 200 && arg0.getData() != null) {
                        countData = arg0.getData();
                        fillDataNumbers();
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String code, String message) {
                if (getActivity() != null) {
                    setContentShown(true);
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(message) ? "Oops! System error. Please try again later." : message);
                }
            }
        });
    }

    /**
     * 填充数量
     */
    public void fillDataNumbers() {
        // Each count is joined with an empty string to become text, so a fans count of 12 is shown
        // as "12".
        id_frag_frienddtails_fans.setText(AbStrUtil.parseEmpty(countData.getFansNum() + ""));
        id_frag_frienddtails_abdout_ball.setText(AbStrUtil.parseEmpty(countData.getAmaNum() + ""));
        id_frag_frienddtails_official_release.setText(AbStrUtil.parseEmpty(countData.getOffNum() + ""));
        id_frag_frienddtails_venue_booking.setText(AbStrUtil.parseEmpty(countData.getCourtNum() + ""));

    }

}
