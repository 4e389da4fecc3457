/*
 * Plays one video file in a VideoView. initData sets the action bar, reads the path from the
 * intent, attaches a MediaController and an error listener, and starts playback. onPause pauses a
 * playing video, and onDestroy stops playback.
 */
package com.brirenia.itennis.fragment.vidoe;

import ab.util.AbToastUtil;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

/**
 * Plays a recorded video, the file given as the activity's extra "video_path", with the usual
 * play/pause controls.
 */
public class VideoFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_video_view)
	private VideoView mVideoView;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_video_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.play_video),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);

		String path = getActivity().getIntent().getStringExtra("video_path");
		// With no path, the screen stays open with an empty player and shows only the toast.
		if (TextUtils.isEmpty(path)) {
			AbToastUtil.showCustomerToast(context,
					getResources().getString(R.string.notfound_file));
			return;
		}
		mVideoView.setMediaController(new MediaController(context));
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The error can arrive after the fragment has left its activity; in that case no
				// toast is shown.
				if (getActivity() != null) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.video_play_failed));
				}
				// Returning true marks the error as handled, so the VideoView shows no error
				// dialog of its own and does not call a completion listener.
				return true;
			}
		});
		mVideoView.setVideoPath(path);
		mVideoView.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// isPlaying keeps pause away from a player that never started, e.g. after the empty-path
		// return.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
}
