package com.brirenia.itennis.fragment;

import ab.util.AbIntentUtil;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.register.RegisterActivity;
import com.brirenia.itennis.widget.CustomerVideoView;

/**
 * 启动页 
 * 
 */
public class LauchFragment extends BaseFragment{
	
	@ViewInject(R.id.id_frag_lauch_video)
	private CustomerVideoView mVideoView;
	@ViewInject(R.id.id_frag_lauch_pf)
	private View mBottomView;
	@ViewInject(R.id.id_frag_lauch_pr)
	private View mHeadView;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = null;
		view = inflater.inflate(R.layout.frag_lauch_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mBottomView.setVisibility(View.GONE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mBottomView.getVisibility() == View.GONE){
					mBottomView.setVisibility(View.VISIBLE);
					mBottomView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_lauch));
				}
			}
		}, 5000);
		mVideoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/2131034112"));
		mVideoView.start();
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mVideoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/2131034112"));
                    mVideoView.seekTo(4950);
                    mVideoView.start();
                } catch (Exception e) {
                }
            }
        });
		
	}

	@Override
	protected void initData() {
	}
	@OnClick(
			{
				R.id.id_frag_lauch_login,
				R.id.id_frag_lauch_register,
			}
	) 
	public void OnClick(View view){
		if(view.getId() == R.id.id_frag_lauch_login){
			AbIntentUtil.startA(getActivity(), LoginActivity.class);
		}else if(view.getId() == R.id.id_frag_lauch_register){
			AbIntentUtil.startA(getActivity(), RegisterActivity.class);
		}
	}
	
}
