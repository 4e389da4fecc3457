/*
 * Builds the screen for composing a post: free text, an optional "#topic#" prefix, up to nine
 * pictures or one video, and a visibility choice, all sent through one of three upload requests.
 * The text watcher splits the typed text into topic and body and sets releaseType. Picking a hot
 * topic also stores its id, so sending joins that topic instead of creating a new one. Attachments
 * live in mdatas, with an "add" placeholder kept last; camera, gallery, crop and video results
 * come back through onActivityResult and are inserted at the front. Going back saves a draft under
 * "release" in the shared LruCache, setState restores it in initData, and a successful send clears
 * it and broadcasts "com.dynamic.refrush".
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbAppUtil;
import ab.util.AbDialogUtil;
import ab.util.AbFileUtil;
import ab.util.AbImageUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.CropImageActivity;
import com.brirenia.itennis.activity.dynamic.DynamicWhoSeeActivity;
import com.brirenia.itennis.activity.movie.MovieActivity;
import com.brirenia.itennis.activity.movie.MoviePlayActivity;
import com.brirenia.itennis.adapter.DynamicReleaseAdapter;
import com.brirenia.itennis.adapter.HotTopicAdapter;
import com.brirenia.itennis.api.request.mydynamic.JoinTopicRequest;
import com.brirenia.itennis.api.request.mydynamic.ReleaseDynamicRequest;
import com.brirenia.itennis.api.request.mydynamic.ReleaseTopicRequest;
import com.brirenia.itennis.api.request.topic.HotTopicListRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.api.response.topic.HotTopicListResponse;
import com.brirenia.itennis.bean.FileBean;
import com.brirenia.itennis.bean.HotTopic;
import com.brirenia.itennis.bean.ReleaseBuffer;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.MyGridView;
import com.brirenia.itennis.widget.NoteContentEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 发表新鲜事/话题
 */
public class ReleaseDynamicFragment extends BaseFragment {
	/**
	 * Possible values of releaseType; the text watcher and the hot-topic click switch between
	 * them, and mClick chooses the request from the current value.
	 */
	private static final String DYNAMIC = "dynamic";
	private static final String TOPIC = "topic";
	@ViewInject(R.id.id_releasedynamic_edit_content)
	private NoteContentEditText et_content;
	@ViewInject(R.id.id_frag_releasedynamic_photo)
	private GridView gv_pictures;
	@ViewInject(R.id.id_frag_releasedynamic_topic_gv)
	private MyGridView hotTopicGv;
	@ViewInject(R.id.id_frag_release_limit)
	private TextView tv_limit;
	private Handler handler = new Handler();
	/**
	 * Request codes that route results in onActivityResult; the who-can-see screen uses the
	 * literal 888 instead of a constant.
	 */
	private static final int REQUEST_PICK_PICTURE = 6485;
	private static final int REQUEST_TAKE_PICTURE = 6486;
	private static final int REQUEST_CROP_PICTURE = 6487;
	private static final int REQUEST_TAKE_MOVIE = 6488;
	/**
	 * Attachments shown in gv_pictures; the last entry is the "add" placeholder, and new items go
	 * in at index 0 so it stays last, making size() - 1 the real attachment count.
	 */
	private List<FileBean> mdatas;
	/**
	 * Rebuilt at each send from every mdatas entry except the placeholder; the release methods
	 * then replace pictures with compressed copies in place.
	 */
	private File[] files;
	private View viewpop;
	private PopupWindow pop;
	private DynamicReleaseAdapter mAdapter;
	private HotTopicAdapter Hotadapter;
	private User currUser;
	private Dialog dialog;
	private File mCurrentPhotoFile;
	/**
	 * "picture" or "video"; one post holds only one kind, which the placeholder click and the
	 * video menu item enforce.
	 */
	private String type = "picture";
	private String content;
	private String topic;
	/**
	 * Visibility code set from the who-can-see result: 1 public, 2 friends only, 3 hidden from the
	 * users listed in whoNoSee.
	 */
	private int whoKanSee = 1;
	@ViewInject(R.id.releasedynamic_local_tv)
	private EditText releaseDynamicCity;
	@ViewInject(R.id.release_dynamic_back_title)
	private TextView releaseDynamicTitle;
	private List<Long> whoNoSee;
	private String releaseType = DYNAMIC;
	private List<HotTopic> hotTopicdata;
	/**
	 * Id of the hot topic the user tapped; -1 means the topic was typed by hand, so sending
	 * creates a new topic instead of joining one.
	 */
	private long trendId = -1;
	private Resources resources;
	private Configuration config;
	private DisplayMetrics dm;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater
				.inflate(R.layout.frag_releasedynamic_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String strLanguage = AbSharedUtil.getString(context, "language");
		if (strLanguage.equals("en")) {
			config.locale = Locale.US; // 英文
		} else if (strLanguage.equals("cn")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;// 中文
		}
		resources.updateConfiguration(config, dm);
	}

	@Override
	protected void initData() {
		resources = getResources();// 获得res资源对象
		config = resources.getConfiguration();// 获得设置对象
		dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		Locale locale = config.locale; // 获取当前系统的语言
		// Clears any earlier user selection, so a "black" result from the who-can-see screen only
		// picks up users chosen during this visit.
		TennezBuffer.setChoicedUser(null);
		whoNoSee = new ArrayList<Long>();
		currUser = UserDao.getInstance(context).getUser();
		setState();
		/**
		 * 图片GridView适配器
		 */
		mAdapter = new DynamicReleaseAdapter(context, mdatas,
				R.layout.item_dynamic_release_layout, null);
		gv_pictures.setAdapter(mAdapter);
		releaseDynamicTitle.setText(getResources().getString(
				R.string.release_dynamic_title));
		TenezLocation location = LocationDao.getInstance(context).getLocation();
		// The location text is the city and district joined with no separator.
		releaseDynamicCity.setText(AbStrUtil.parseEmpty(location.getCity()
				+ location.getDistrict()));

		hotTopicdata = new ArrayList<HotTopic>();
		hotTopicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Topic clicks may arrive before the hot-topic request has filled the list; with
				// no data there is nothing to select.
				if (hotTopicdata == null || hotTopicdata.size() <= 0) {
					return;
				}
				String str = hotTopicdata.get(position).getName();
				// The name's first and last characters are stripped to get the topic, so fewer
				// than two characters would leave nothing valid; for example "#abc#" gives topic
				// "abc".
				if (TextUtils.isEmpty(str) || str.length() < 2) {
					return;
				}
				trendId = hotTopicdata.get(position).getId();
				releaseType = TOPIC;
				topic = str.substring(1, str.length() - 1);
				// setText fires the text watcher; because topic was assigned just above, a name
				// such as "#abc#" parses to the same topic there, and trendId is kept instead of
				// reset to -1.
				et_content.setText(str);
				et_content.setSelection(str.length());
				et_content.requestFocus();
				AbAppUtil.showSoftInput(context);

			}
		});
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the placeholder opens the picker only while there is room: a video post
				// allows one item (size 2 with the placeholder), a picture post nine (size 10).
				if (position == mdatas.size() - 1) {
					if ("video".equals(type) && mdatas.size() >= 2) {
						return;
					} else if ("picture".equals(type) && mdatas.size() >= 10) {
						return;
					}
					showSelectPop();
				} else {
					try {
						// Tapping a real item previews it: pictures open in any viewer through a
						// file URI, videos open in MoviePlayActivity. Any exception, such as no
						// matching viewer, is ignored.
						if ("picture".equals(mdatas.get(position).getType())) {
							Intent it = new Intent(Intent.ACTION_VIEW);
							Uri mUri = Uri.parse("file://"
									+ mdatas.get(position).getPicFile()
											.getAbsolutePath());
							it.setDataAndType(mUri, "image/*");
							startActivity(it);
						} else {
							Intent intent = new Intent(context,
									MoviePlayActivity.class);
							intent.putExtra("video_path",
									mdatas.get(position).getVideo()
											.getAbsolutePath());
							startActivity(intent);
						}
					} catch (Exception e) {
					}
				}
			}
		});

		gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Long-pressing a real item asks for confirmation and then removes it; position is
				// final so the dialog callback removes the item that was pressed.
				if (position != mdatas.size() - 1) {
					String str;
					if ("picture".equals(mdatas.get(position).getType())) {
						str = getResources().getString(R.string.remove_photo);
					} else {
						str = getResources().getString(R.string.remove_video);
					}
					showBaseDialog(str,
							getResources().getString(R.string.confirm),
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									mdatas.remove(position);
									mAdapter.notifyDataSetChanged();
								}
							}, getResources().getString(R.string.cancel),
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					return true;
				}
				// A long press on the placeholder is not consumed.
				return false;
			}
		});
		 // Parses the text on every change: "#abc#hi" gives TOPIC with topic "abc" and content
		 // "hi", while "#abc" (its only '#' at index 0) or "abc" gives DYNAMIC. Editing the topic
		 // so it differs from the one last parsed resets trendId, which stops a tapped hot topic
		 // from being joined under a changed name.
		 et_content.addTextChangedListener(new TextWatcher() {
			 public void onTextChanged(CharSequence s, int start, int before,
			 int count) {
			 String str = s.toString();
			
			
			 if (!TextUtils.isEmpty(str) && str.startsWith("#")
			 && str.lastIndexOf("#") != 0) {
			 releaseType = TOPIC;
			 if (!str.substring(1, str.lastIndexOf("#")).equals(topic)) {
				trendId = -1;
			}
			 topic = str.substring(1, str.lastIndexOf("#"));
			
			
			 content = str.substring(str.lastIndexOf("#") + 1,
			 str.length());
			 System.out.println("topic--" + topic);
			 System.out.println("content--" + content);
			 } else {
				trendId = -1;
			 System.out.println("DYNAMIC" + "--" + str.toString());
			 releaseType = DYNAMIC;
			 }
			 }
			
			 public void beforeTextChanged(CharSequence s, int start, int count,
			 int after) {
			 }
			
			 public void afterTextChanged(Editable s) {
			 }
		 });
		// Loads the hot-topic grid once per screen setup; results are appended to hotTopicdata.
		getHotopicList();
	}

	private void showSelectPop() {
		// The popup view is inflated and injected only once; injecting it into this fragment
		// routes its camera, photo, video and cancel buttons to mClick.
		if (viewpop == null) {
			viewpop = getActivity().getLayoutInflater().inflate(
					R.layout.pop_selected_picture, null);
			ViewUtils.inject(this, viewpop);
		}
		pop = AbDialogUtil.showPopWindow2(context, getActivity().getWindow()
				.getDecorView(), viewpop, ScreenUtils.getScreenWidth(context));
	}

	/**
	 * 点击事件处理
	 */
	@OnClick({ R.id.release_dynamic_bar_right, R.id.id_frag_release_topic,
			R.id.id_frag_releasedynamic_whosee, R.id.item_popupwindows_camera,
			R.id.item_popupwindows_Photo, R.id.item_popupwindows_video,
			R.id.item_popupwindows_cancel, R.id.release_dynamic_back })
	public void mClick(View v) {
		switch (v.getId()) {
		// Leaving with back saves the current text, attachments and topic state as a draft before
		// the activity finishes.
		case R.id.release_dynamic_back:
			saveState();
			getActivity().finish();
			getActivity().overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		case R.id.release_dynamic_bar_right:
			// This local content shadows the field: the dynamic post sends this trimmed full text,
			// while the topic requests send the field, which holds only the text after the last
			// '#'.
			String content = et_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.say_something));
				return;
			}
			// Skips the placeholder at the end; for a video item, getPicFile is its generated
			// thumbnail, so files holds pictures or thumbnails.
			files = new File[mdatas.size() - 1];
			for (int i = 0; i < mdatas.size() - 1; i++) {
				files[i] = mdatas.get(i).getPicFile();
			}

			if (DYNAMIC.equals(releaseType)) {
				releaseDynamicPost(content); // 发表鲜事
			} else if (TOPIC.equals(releaseType)) {
				// Covers the state right after the topic button, where the text is "##" and the
				// parsed topic is empty.
				if (TextUtils.isEmpty(topic)) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.input_topicname));
					return;
				}
				// A trendId from a tapped hot topic joins that topic; otherwise a new topic with
				// the typed name is created.
				if (-1 != trendId) {
					joinTopic();
				} else {
					releaseTopic(); // 话题
				}

			}
			// The loading dialog is created after the request has been started, and the callbacks
			// dismiss it only when it exists and is showing.
			dialog = createLoadingDialog(context,
					getResources().getString(R.string.releaseing));// 正在发布...
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.id_frag_releasedynamic_whosee:
			Intent intent6 = new Intent(context, DynamicWhoSeeActivity.class);
			intent6.putExtra("whoKanSee", whoKanSee);
			// Passes the current visibility code so the who-can-see screen can show it; the answer
			// comes back under request code 888.
			startActivityForResult(intent6, 888);
			break;
		case R.id.id_frag_release_topic:
			releaseType = TOPIC;
			// Puts the cursor at index 1, between the two '#' characters; the watcher then marks
			// the post as TOPIC with an empty topic until the user types a name.
			et_content.setText("##");
			et_content.setSelection(et_content.getText().length() - 1);
			et_content.requestFocus();
			AbAppUtil.showSoftInput(context);
			break;
		case R.id.item_popupwindows_video: // 录制视频
			// Switching to video is refused once a picture is attached (size 2 counts one picture
			// plus the placeholder).
			if ("picture".equals(type) && mdatas.size() >= 2) {
				return;
			} else {
				type = "video";
			}
			dismissPop();
			Intent intent3 = new Intent(context, MovieActivity.class);
			startActivityForResult(intent3, REQUEST_TAKE_MOVIE);
			break;
		case R.id.item_popupwindows_camera:// 拍摄照片
			type = "picture";
			dismissPop();
			try {
				// The capture file is named after the current time in milliseconds inside the
				// image download directory and kept in mCurrentPhotoFile for the delayed crop
				// step.
				String mFileName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(
						AbFileUtil.getImageDownloadDir(context), mFileName);
				Intent intent2 = new Intent();
				intent2.setAction("android.media.action.IMAGE_CAPTURE"); // 拍照
				intent2.putExtra("output",
						Uri.fromFile(mCurrentPhotoFile));
				intent2.putExtra("return-data", true);
				startActivityForResult(intent2, REQUEST_TAKE_PICTURE);
			} catch (Exception e) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.system_camera_not_found));
				// 系统相机未找到
			}
			break;
		case R.id.item_popupwindows_Photo:// 从相册中选择
			// Gallery picks skip the camera path and go straight to setBitmap without cropping.
			type = "picture";
			dismissPop();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, REQUEST_PICK_PICTURE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.item_popupwindows_cancel:
			dismissPop();
			break;

		}
	}

	private void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 发表鲜事
	 */
	public void releaseDynamicPost(String content) {
		// Each picture is replaced in files by the path Utils.compressImage returns; if a file is
		// not found, its entry keeps the original file and the loop moves on.
		if ("picture".equals(type)) {
			for (int j = 0; j < files.length; j++) {
				File file = files[j];
				String compressImage;
				try {
					compressImage = Utils.compressImage(getActivity(),
							file.getAbsolutePath(), file.getName(), 50);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;

				}
				File file1 = new File(compressImage);
				files[j] = file1;
			}
		}
		TenezLocation location = LocationDao.getInstance(context).getLocation();
		// Index 0 is the newest attachment, or the placeholder when nothing was added; its video
		// and picture are sent alongside the files array.
		ReleaseDynamicRequest request = new ReleaseDynamicRequest(
				currUser.getId(), type, content, location.getLongitude(),
				location.getLautitude(), location.getCity()
						+ location.getDistrict(), whoKanSee, whoNoSee, files,
				mdatas.get(0).getVideo(), mdatas.get(0).getPicFile());
		request.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				// The response may arrive after the fragment has left its activity; in that case
				// the result is dropped without touching the UI.
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Status 200 counts as success: the draft is cleared, list screens are told to
					// refresh through the broadcast, and the screen closes. Any other status only
					// shows a failure toast and keeps the draft on screen.
					if (response.getStatus() == 200) {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_s));
						clearBuffer();
						getActivity().sendBroadcast(
								new Intent("com.dynamic.refrush"));
						getActivity().finish();
						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					} else {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_failed));
						// 发布失败
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.release_failed));
					// 发布失败
				}
			}

		});
	}

	/**
	 * 发表话题
	 */
	private void releaseTopic() {
		// Same flow as releaseDynamicPost, but it sends the parsed topic name and the field
		// content, the text after the last '#'.
		if ("picture".equals(type)) {
			for (int j = 0; j < files.length; j++) {
				File file = files[j];
				String compressImage;
				try {
					compressImage = Utils.compressImage(getActivity(),
							file.getAbsolutePath(), file.getName(), 50);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;

				}
				File file1 = new File(compressImage);
				files[j] = file1;
			}
		}

		TenezLocation location = LocationDao.getInstance(context).getLocation();

		ReleaseTopicRequest request = new ReleaseTopicRequest(
				currUser.getId(), type, topic, content, location.getLongitude(),
				location.getLautitude(), location.getCity()
						+ location.getDistrict(), whoKanSee, whoNoSee, files,
				mdatas.get(0).getVideo(), mdatas.get(0).getPicFile());
		request.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (response.getStatus() == 200) {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_s));
						clearBuffer();
						getActivity().sendBroadcast(
								new Intent("com.dynamic.refrush"));
						getActivity().finish();

						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					} else {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_failed));
						// 发布失败
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.release_failed));
					// 发布失败
				}
			}

		});
	}

	/**
	 * 参与话题
	 */
	private void joinTopic() {
		// Same flow as releaseTopic, but it identifies the topic by trendId instead of by name.
		if ("picture".equals(type)) {
			for (int j = 0; j < files.length; j++) {
				File file = files[j];
				String compressImage;
				try {
					compressImage = Utils.compressImage(getActivity(),
							file.getAbsolutePath(), file.getName(), 50);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;

				}
				File file1 = new File(compressImage);
				files[j] = file1;
			}
		}

		TenezLocation location = LocationDao.getInstance(context).getLocation();

		JoinTopicRequest request = new JoinTopicRequest(
				currUser.getId(), type, trendId, content, location.getLongitude(),
				location.getLautitude(), location.getCity()
						+ location.getDistrict(), whoKanSee, whoNoSee, files,
				mdatas.get(0).getVideo(), mdatas.get(0).getPicFile());
		request.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (response.getStatus() == 200) {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_s));
						clearBuffer();
						getActivity().sendBroadcast(
								new Intent("com.dynamic.refrush"));
						getActivity().finish();

						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					} else {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_failed));
						// 发布失败
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.release_failed));
					// 发布失败
				}
			}

		});
	}

	/**
	 * 获取热门话题
	 */
	public void getHotopicList() {
		// Requests hot topics for the stored user, passing 1 and 6 as the request's paging
		// arguments.
		HotTopicListRequest request = new HotTopicListRequest(UserDao
				.getInstance(context).getUser().getId(), 1, 6);

		request.start(getActivity(), new APIResponseHandler<HotTopicListResponse>() {

			@Override
			public void handleResponse(HotTopicListResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200) {
						if (response.getData() != null
								&& response.getData().size() > 0) {
							// Results are appended, not replaced, and an empty or failed response
							// leaves the grid as it was.
							hotTopicdata.addAll(response.getData());
							fillData();
						}

					} else {
						AbToastUtil
								.showCustomerToast(
										getActivity(),
										"Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
				}
			}

		});

	}

	public void fillData() {
		// The first call creates and attaches the adapter; later calls only refresh it, since it
		// already holds the same hotTopicdata list.
		if (Hotadapter == null) {
			Hotadapter = new HotTopicAdapter(getActivity(), hotTopicdata,
					R.layout.item_hottopic_layout, null);
			hotTopicGv.setAdapter(Hotadapter);
		} else {
			Hotadapter.notifyDataSetChanged();
		}
	}

	/**
	 * CropImageActivity receives the source path under "PATH" and returns the cropped file path
	 * the same way, under REQUEST_CROP_PICTURE.
	 */
	private void cropImg(String path) {
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(context, CropImageActivity.class);
			intent.putExtra("type", "type");
			intent.putExtra("PATH", path);
			startActivityForResult(intent, REQUEST_CROP_PICTURE);
		} else {
			AbToastUtil.showCustomerToast(context,
					getResources().getString(R.string.notfound_img));
			// 未发现照片
		}
	}

	private void setBitmap(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				FileBean bean = new FileBean("picture");
				bean.setPicFile(new File(filePath));
				// Inserting at index 0 keeps the placeholder last and puts the newest picture
				// first.
				mdatas.add(0, bean);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filePath = "";
		switch (requestCode) {
		// Maps the who-can-see answer to whoKanSee: "all" gives 1, "friend" gives 2, "black" gives
		// 3 and collects the chosen users' ids; a missing or empty "type" changes nothing.
		case 888:
			if (data != null) {
				if (TextUtils.isEmpty(data.getStringExtra("type"))) {
					return;
				}
				String type = data.getStringExtra("type");
				if ("all".equals(type)) {
					tv_limit.setText(getResources().getString(
							R.string.release_dynamic_public));
					whoKanSee = 1;
				} else if ("black".equals(type)) {
					whoKanSee = 3;
					Set<User> choicedUser = TennezBuffer.getChoicedUser();
					// With no chosen users, only whoKanSee changes; whoNoSee and the label keep
					// their earlier values.
					if (choicedUser != null && choicedUser.size() > 0) {
						whoNoSee = new ArrayList<Long>();
						for (User user : choicedUser) {
							whoNoSee.add(user.getId());
						}
						tv_limit.setText(getResources().getString(
								R.string.who_see_selectedfriend_nosee));
					}

				} else if ("friend".equals(type)) {
					whoKanSee = 2;
					tv_limit.setText(getResources().getString(
							R.string.friends_only));
				}
			}
			break;
		case REQUEST_PICK_PICTURE:
			// The result code is not checked here, so only a null intent stops a cancelled pick;
			// an unresolved path becomes empty and setBitmap ignores it.
			if (data != null) {
				Uri uri = data.getData();
				filePath = AbImageUtil.getPath(uri, getActivity());
				setBitmap(filePath);
			}
			break;
		case REQUEST_TAKE_PICTURE:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// Only RESULT_OK gets here. Cropping is posted 100 ms later and reads the file named
			// in the "output" extra, since the camera writes there instead of returning a path.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCurrentPhotoFile != null) {
						cropImg(mCurrentPhotoFile.getAbsolutePath());
					}
				}
			}, 100);
			break;
		case REQUEST_CROP_PICTURE:
			// Without data, filePath stays "" and setBitmap does nothing.
			if (data != null) {
				filePath = data.getStringExtra("PATH");
			}
			setBitmap(filePath);
			
			break;
		case REQUEST_TAKE_MOVIE:
			if (data != null) {
				filePath = data.getStringExtra("PATH");
			}
			// The recorder's file path comes back under "PATH"; an empty path shows a "file not
			// found" toast instead of adding an item.
			getVedioPic(filePath);
			break;

		}
	}

	private void getVedioPic(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {

			// A video item carries both the video file and a PNG thumbnail made from it, and the
			// grid and the upload use the thumbnail as its picture.
			FileBean bean = new FileBean("video");
			bean.setVideo(new File(filePath));
			bean.setPicFile(AbImageUtil.bitmap2File(context,
					Utils.createVideoThumbnail(filePath), Bitmap.CompressFormat.PNG,
					false));
			mdatas.add(0, bean);
			// 执行录像后的操作，比如显示该视频的缩略图等
			mAdapter.notifyDataSetChanged();
		} else {
			AbToastUtil.showCustomerToast(context,
					getResources().getString(R.string.notfound_file));
		}
	}

	/**
	 * 恢复状态
	 */
	public void setState() {
		// Restores the draft that saveState left under "release"; any exception leaves the
		// defaults and a fresh placeholder list.
		try {
			ReleaseBuffer buffer = (ReleaseBuffer) TennezBuffer.getMyLruCache()
					.get("release");
			if (buffer != null) {
				releaseType = buffer.getReleaseType();
				type = buffer.getType();
				mdatas = buffer.getFileBeans();
				topic = buffer.getTopic();
				et_content.setText(AbStrUtil.parseEmpty(buffer.getContent()));
				String text = et_content.getText().toString();
				// The watcher is not attached yet, so content is recomputed by hand as the text
				// after the last '#'; with no '#', lastIndexOf gives -1 and the whole text is
				// used.
				content = text.substring(text.lastIndexOf("#") + 1);
			}
			// A new or cleared draft starts with just the "add" placeholder, which the grid
			// handlers treat as the last position.
			if (mdatas == null) {
				mdatas = new ArrayList<FileBean>();
				mdatas = new ArrayList<FileBean>();
				mdatas.add(new FileBean("picture"));
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 保存状态
	 */
	public void saveState() {
		// trendId is not stored, so a restored draft whose topic came from a hot topic is sent
		// later as a new topic.
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				ReleaseBuffer releaseBuffer = new ReleaseBuffer();
				releaseBuffer.setContent(et_content.getText().toString());
				releaseBuffer.setType(type);
				releaseBuffer.setTopic(topic);
				releaseBuffer.setReleaseType(releaseType);
				releaseBuffer.setFileBeans(mdatas);
				myLruCache.put("release", releaseBuffer);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 清除缓存
	 */
	public void clearBuffer() {
		try {
			if (mdatas != null) {
				for (FileBean fileBean : mdatas) {
					fileBean.getPicFile();
					fileBean.getVideo();
				}
			}
			if (files != null) {
				for (File file : files) {
				}
			}

			// Resets the fields and removes the "release" entry, so the next visit to this screen
			// starts empty instead of restoring the posted draft.
			mdatas.clear();
			et_content.setText("");
			type = null;
			topic = null;
			releaseType = null;
			mAdapter.notifyDataSetChanged();
			TennezBuffer.getMyLruCache().remove("release");
		} catch (Exception e) {
		}

	}

}
