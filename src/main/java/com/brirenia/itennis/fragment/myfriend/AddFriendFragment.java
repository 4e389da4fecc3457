/*
 * Offers two actions: opening friend search, or opening a share popup. The popup's WeChat, Moments
 * and Email buttons send an invite through ShareSDK. The invite's title contains the user's name,
 * and its image is the user's head photo or the bundled logo. The fragment itself is the platform
 * listener. Its onComplete, onError and onCancel callbacks post codes to mHandler, which shows a
 * toast and dismisses the loading dialog. ShareSDK is initialised on every share and stopped in
 * onDestroy.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbDialogUtil;
import ab.util.AbIntentUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.myfriend.SearchFriendActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.HashMap;

public class AddFriendFragment extends BaseFragment implements PlatformActionListener{
	private Dialog dialog;
	private PopupWindow pop_share;
	private User user;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_addfriend_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.addfriend_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		// shareToOther reads this user's name and head photo, so the user is loaded here.
		user=UserDao.getInstance(context).getUser();
	}
	
	@OnClick({R.id.id_addfriend_layout,R.id.add_friend_frame})
	public  void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_addfriend_layout:
			AbIntentUtil.startA(getActivity(), SearchFriendActivity.class);
			break;
		case R.id.add_friend_frame:
			FollowDynamic(v);
			break;
		default:
			break;
		}
	}
	
	private void FollowDynamic(View view){
		View viewShare = getActivity().getLayoutInflater().inflate(R.layout.pop_win_find_share, null);
		// The popup is anchored to the tapped view and spans the full screen width.
		pop_share = AbDialogUtil.showPopWindow2(context, view, viewShare,ScreenUtils.getScreenWidth(context));
		// Injecting the popup's view binds OnShareClick to the buttons inside the popup layout.
		ViewUtils.inject(this, viewShare);
	}
	
	@OnClick({ R.id.id_share_wechat, R.id.id_share_moment, R.id.id_share_email, R.id.id_addcomment_anonymous, R.id.id_addcomment_take})
	public void OnShareClick(View view){
		// The popup is closed first. The anonymous and take ids match none of the branches below,
		// so they only close it.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		}  else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		}
		
	}
	/**
	 * 分享给好友
	 * @Title: shareToOther
	 * @param @param flag 分享目标
	 * @return void
	 * @throws
	 */
	protected void shareToOther(String flag) {
		// A dialog that is already showing means a share is in progress, so the method returns
		// without starting a second one.
		if (dialog == null) {
			dialog = createLoadingDialog(context, "分享中,请稍候...");
		} else if (dialog.isShowing()) {
			return;
		} else {
			dialog.show();
		}

		// 初始化ShareSDK
		ShareSDK.initSDK(getActivity());
		Platform plat = null;

		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), (Wechat.NAME));
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}

		// A flag that matches none of the three platforms leaves plat null, and nothing is shared.
		if (plat != null) {
			// 设置平台分享监听器
			plat.setPlatformActionListener(this);		
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);// 纯文字分享
			sp.setShareType(4);
			// The title is built from a prefix string, the user's name, a space and a detail
			// string.
			String title = getResources().getString(R.string.share_title_adds)+user.getName()+" "+getResources().getString(R.string.share_title_add_detail);
			String text = getResources().getString(R.string.share_title_add_name)+getResources().getString(R.string.share_title_addcontent);
			sp.setTitle(title);//分享标题
			sp.setText(text);	
			String headPhoto = user.getHeadPhoto();
			if (!TextUtils.isEmpty(headPhoto)) {
				// A head photo path that does not start with http is treated as relative and
				// prefixed with a fixed server base address.
				if (!headPhoto.startsWith("http")) {
					headPhoto = "http://www.app.example/wangqiu/" + headPhoto;
				}
				sp.setImageUrl(headPhoto);//分享图片
			} else {
				// With no head photo, the app logo bitmap is sent as the image data instead.
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}
			sp.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brirenia.itennis");//分享连接
			plat.share(sp);
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform paramPlatform, int paramInt) {
		// Each callback only posts a message, so the dialog and toast work runs on the thread that
		// created mHandler together with the fragment.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
		
	}
	
	@Override
	public void onComplete(Platform paramPlatform, int paramInt,
			HashMap<String, Object> paramHashMap) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);		
	}


	@Override
	public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}
	/**
	 * These three distinct message codes are matched only in mHandler.
	 */
	private static final int SHARE_SUCCESS = 0x7ffffffe; // 分享成功
	private static final int SHARE_FAIL = 0x7ffffffd; // 分享失败
	private static final int SHARE_CANCLE = 0x7ffffffc; // 分享取消
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All three outcomes dismiss the loading dialog, and only success and failure also
			// show a toast.
			if (msg.what == SHARE_SUCCESS) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};

}
