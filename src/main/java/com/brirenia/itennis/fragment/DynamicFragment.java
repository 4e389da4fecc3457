package com.brirenia.itennis.fragment;

import ab.util.AbIntentUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.dynamic.ReleaseDynamicActivity;
import com.brirenia.itennis.activity.dynamic.SearchDynamicActivity;
import com.brirenia.itennis.bean.MsgEventBean;
import com.brirenia.itennis.bean.MsgEventBean2;
import com.brirenia.itennis.fragment.dynamic.DynamicFriendFragment;
import com.brirenia.itennis.fragment.dynamic.DynamicNearFragment;
import com.brirenia.itennis.fragment.dynamic.DynamicNewsFragment;
import com.brirenia.itennis.listener.IDynamicFragmentCallBack;

import de.greenrobot.event.EventBus;

/**
 * 动态界面的Fragment
 *
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener, IDynamicFragmentCallBack {

    @ViewInject(R.id.id_frag_dynamic_newscount)
    private Button bt_newsCount;
    //私人数量
    @ViewInject(R.id.id_frag_dynamic_firendcount)
    private Button bt_friendCount;
    //附近数量
    @ViewInject(R.id.id_frag_dynamic_nearcount)
    private Button bt_nearCount;

    private DynamicNewsFragment dynamicNewsFragment;
    private DynamicFriendFragment dynamicFriendFragment;
    private DynamicNearFragment dynamicNearFragment;

    @ViewInject(R.id.id_frag_dynamic_new_ct)
    private CheckedTextView ct_new;
    @ViewInject(R.id.id_frag_dynamic_friend_ct)
    private CheckedTextView ct_friend;
    @ViewInject(R.id.id_frag_dynamic_near_ct)
    private CheckedTextView ct_near;
    private CheckedTextView[] cts;
    private FragmentManager manager;

    @ViewInject(R.id.id_frag_dynamic_new_view)
    private View v_new;
    @ViewInject(R.id.id_frag_dynamic_friend_view)
    private View v_friend;
    @ViewInject(R.id.id_frag_dynamic_near_view)
    private View v_near;
    private View[] views;

    public static final int DELETE = 0x65;

    private MyReceiver receiver;

    /**
     * 1->新鲜事 2->关注 3->附近
     */
    private int index = 1;

    @Override
    protected View initView(LayoutInflater inflater) {
        manager = getActivity().getSupportFragmentManager();
        View view;
        view = inflater.inflate(R.layout.frag_dynamic_layout, null);
        ViewUtils.inject(this, view);
        setContentShown(true);
        if (dynamicNewsFragment == null) {
            dynamicNewsFragment = new DynamicNewsFragment();
            dynamicNewsFragment.setCallBack(this);
            manager.beginTransaction().add(R.id.id_frag_dynamic_farmelayout, dynamicNewsFragment).commit();
        }
        setMsgCount(bt_newsCount, false);
        return view;
    }

    @OnClick(
            {
                    R.id.id_frag_dynamic_search,
                    R.id.id_frag_dynamic_releasedynamic
            }
    )
    public void mClick(View v) {
        switch (v.getId()) {

            case R.id.id_frag_dynamic_search:
                AbIntentUtil.startA(getActivity(), SearchDynamicActivity.class);
                break;

            case R.id.id_frag_dynamic_releasedynamic:
                startActivity(new Intent(context, ReleaseDynamicActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        cts = new CheckedTextView[]{
                ct_new,
                ct_friend,
                ct_near
        };
        views = new View[]
                {
                        v_new,
                        v_friend,
                        v_near
                };
        receiver = new MyReceiver();
        /**
         * 收到刷新广播后刷新当前页
         */
        getActivity().registerReceiver(receiver, new IntentFilter("com.dynamic.refrush"));
    }


    @OnClick(
            {R.id.id_frag_dynamic_new,
                    R.id.id_frag_dynamic_friend,
                    R.id.id_frag_dynamic_near
            })
    public void onClick(View view) {
        FragmentTransaction tran = manager.beginTransaction();
        hideAll(tran);
        switch (view.getId()) {
            case R.id.id_frag_dynamic_new:
                setViews(0);
                index = 1;
                setMsgCount(bt_newsCount, false);
                if (dynamicNewsFragment == null) {
                    dynamicNewsFragment = new DynamicNewsFragment();
                    dynamicNewsFragment.setCallBack(this);
                    tran.add(R.id.id_frag_dynamic_farmelayout, dynamicNewsFragment).commit();
                } else
                    tran.show(dynamicNewsFragment).commit();
                break;
            case R.id.id_frag_dynamic_friend:
                setMsgCount(bt_friendCount, false);
                setViews(1);
                index = 2;
                if (dynamicFriendFragment == null) {
                    dynamicFriendFragment = new DynamicFriendFragment();
                    dynamicFriendFragment.setCallBack(this);
                    tran.add(R.id.id_frag_dynamic_farmelayout, dynamicFriendFragment).commit();
                } else
                    tran.show(dynamicFriendFragment).commit();
                break;
            case R.id.id_frag_dynamic_near:
                setMsgCount(bt_nearCount, false);
                setViews(2);
                index = 3;
                if (dynamicNearFragment == null) {
                    dynamicNearFragment = new DynamicNearFragment();
                    dynamicNearFragment.setCallBack(this);
                    tran.add(R.id.id_frag_dynamic_farmelayout, dynamicNearFragment).commit();
                } else
                    tran.show(dynamicNearFragment).commit();
                break;
            default:
                break;
        }

    }

    private void setViews(int i) {
        if (cts != null && cts.length > 0) {
            for (int j = 0; j < cts.length; j++) {
                if (j == i)
                    cts[j].setChecked(true);
                else
                    cts[j].setChecked(false);
            }
        }
        if (views != null && views.length > 0) {
            for (int j = 0; j < views.length; j++) {
                if (j == i)
                    views[j].setVisibility(View.VISIBLE);
                else
                    views[j].setVisibility(View.GONE);
            }
        }
    }


    public void hideAll(FragmentTransaction tran) {
        if (dynamicFriendFragment != null) {
            tran.hide(dynamicFriendFragment);
        }
        if (dynamicNearFragment != null) {
            tran.hide(dynamicNearFragment);
        }
        if (dynamicNewsFragment != null) {
            tran.hide(dynamicNewsFragment);
        }
    }

    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = null;

    }

    public void refrushCount(MsgEventBean msgEventBean) {
        if (msgEventBean != null) {
            String msgType = msgEventBean.getMsgType();
            if ("2".equals(msgType)) {
                //新鲜事
                setMsgCount(bt_newsCount, true);
            } else if ("3".equals(msgType)) {
                setMsgCount(bt_nearCount, true);
            } else if ("1".equals(msgType)) {
                setMsgCount(bt_friendCount, true);
            }
        }
    }

    private void setMsgCount(Button view, boolean b) {
        if (view == null)
            return;
        if (b) {
            view.setVisibility(View.VISIBLE);
            String str = view.getText().toString();
            if (TextUtils.isEmpty(str))
                str = "0";
            try {
                int number = Integer.parseInt(str);
                number++;
                if (number >= 10) {
                    view.setText("···");
                } else
                    view.setText("" + number);
            } catch (Exception e) {
                view.setText("···");
            }
        } else {
            view.setVisibility(View.GONE);
            view.setText("0");
            MsgEventBean2 eventBean2 = new MsgEventBean2();
            if (view.getId() == R.id.id_frag_dynamic_nearcount) {
                eventBean2.setMsgType("3");
            } else if (view.getId() == R.id.id_frag_dynamic_newscount) {
                eventBean2.setMsgType("2");
            } else if (view.getId() == R.id.id_frag_dynamic_firendcount) {
                eventBean2.setMsgType("1");
            }
            EventBus.getDefault().post(eventBean2);
        }
    }

    @Override
    public void callBack(String msgType) {
        if ("2".equals(msgType)) {
            //新鲜事
            setMsgCount(bt_newsCount, false);
        } else if ("3".equals(msgType)) {
            setMsgCount(bt_nearCount, false);
        } else if ("1".equals(msgType)) {
            setMsgCount(bt_friendCount, false);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (getActivity() != null) {
                    //更新数据
                    if (index == 1 && dynamicNewsFragment != null)
                        dynamicNewsFragment.refrush();
                    else if (index == 2 && dynamicFriendFragment != null)
                        dynamicFriendFragment.refrush();
                    else if (index == 3 && dynamicNearFragment != null)
                        dynamicNearFragment.refrush();
                }
            } catch (Exception e) {

            }
        }
    }
}
