/*
 * Android fragment screen for composing a post that joins a topic: text, up to nine photos or one
 * video, a location string and a visibility choice. initView reads the topic id and name from the
 * hosting activity's intent, and initData restores any saved draft through setState before binding
 * the grid adapter to mdatas, whose last cell acts as the add button. Popup buttons launch the
 * camera, gallery or movie recorder, and onActivityResult routes each result through setBitmap,
 * cropImg or getVedioPic, which insert new items at the front. Sending snapshots the files and
 * calls joinTopic, which compresses pictures and posts the request; success clears the draft,
 * while Back stores it with saveState.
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
import android.provider.MediaStore;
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
import com.brirenia.itennis.api.request.mydynamic.JoinTopicRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.FileBean;
import com.brirenia.itennis.bean.ReleaseBuffer;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.NoteContentEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class JoinTopicFragment extends BaseFragment {
	/**
	 * Used both as the releaseType value and as the prefix of the LRU cache key "topic_release"
	 * shared by setState, saveState and clearBuffer.
	 */
	private final static String TOPIC = "topic";
	private final static String DYNAMIC = "dynamic";
	private Resources resources;
	private Configuration config;
	private DisplayMetrics dm;
	@ViewInject(R.id.id_frag_releasedynamic_photo)
	private GridView gv_pictures;
	/**
	 * Attachment list backing the grid; new items go in at index 0, so the placeholder created in
	 * setState stays last and serves as the add button.
	 */
	private List<FileBean> mdatas;
	private DynamicReleaseAdapter mAdapter;
	@ViewInject(R.id.id_releasedynamic_edit_content)
	private NoteContentEditText et_content;
	@ViewInject(R.id.id_frag_release_limit)
	private TextView tv_limit;
	/**
	 * Ids of users the post is hidden from; filled only when whoKanSee becomes 3.
	 */
	private List<Long> whoNoSee;
	private File mCurrentPhotoFile;
	/**
	 * Request codes let onActivityResult tell the gallery, camera, crop and movie results apart.
	 */
	private final static int REQUEST_PICK_PICTURE = 0x1955;
	// 以下是手机拍照的请求码
	private final static int REQUEST_TAKE_PICTURE = 0x1956;
	private final static int REQUEST_CROP_PICTURE = 0x1957;
	private final static int REQUEST_TAKE_MOVIE = 0x1958;
	/**
	 * Also passed to setResult on a successful post, so the caller receives it as the result code.
	 */
	private final int REQUEST_CODE2 = 888;
	private View viewpop;
	@ViewInject(R.id.releasedynamic_local_tv)
	private EditText releaseDynamicCity;
	/**
	 * Either "picture" or "video"; it sets the attachment limit in the grid click handler and
	 * decides whether joinTopic compresses files.
	 */
	private String type = "picture";
	@ViewInject(R.id.release_dynamic_back_title)
	private TextView releaseDynamicTitle;
	private PopupWindow pop;
	/**
	 * Built on send from mdatas minus the trailing placeholder, then overwritten in place with
	 * compressed files.
	 */
	private File[] files;
	/**
	 * Text actually sent: the part after the last '#' when the input starts with a hashtag,
	 * otherwise the whole input.
	 */
	private String content;
	private Dialog dialog;
	private User currUser;
	/**
	 * Visibility code sent with the request: 1 public, 2 friends only, 3 hidden from the chosen
	 * users, as set in onActivityResult.
	 */
	private int whoKanSee = 1;
	/**
	 * Topic id from the intent; stays -1 when the extra is missing.
	 */
	private long trendId = -1L;
	private String topic;
	public static final String TOPIC_ID = "topic_id";
	public static final String TOPIC_NAME = "topic_name";
	/**
	 * Main-thread handler used to delay the crop step after the camera returns.
	 */
	private Handler handler = new Handler();
	private String releaseType = TOPIC;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_join_topic_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		Intent intent = getActivity().getIntent();
		trendId = intent.getLongExtra(TOPIC_ID, -1);
		topic = intent.getStringExtra(TOPIC_NAME);
		releaseType = TOPIC;
		// With a topic name present, prefill the editor with it, place the cursor at the end and
		// open the keyboard.
		if (!TextUtils.isEmpty(topic)) {
			et_content.setText(topic);
			et_content.setSelection(topic.length());
			et_content.requestFocus();
			AbAppUtil.showSoftInput(context);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String strLanguage = AbSharedUtil.getString(context,
				"language");
		if (strLanguage.equals("en")) {
			config.locale = Locale.US;
		} else if (strLanguage.equals("cn")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		resources.updateConfiguration(config, dm);
	}

	@Override
	protected void initData() {
		resources = getResources();
		config = resources.getConfiguration(); // 获取设置对象
		dm = resources.getDisplayMetrics(); // 获取屏幕参数：分辨率
		Locale locale = config.locale; // 获取选择的语言
		// Clears any previously chosen friends so the who-can-see selection starts empty.
		TennezBuffer.setChoicedUser(null);// 清空一下选择好友
		whoNoSee = new ArrayList<>();
		currUser = UserDao.getInstance(context).getUser();
		// Must run before the adapter is created, because setState is what restores or creates
		// mdatas.
		setState();
		mAdapter = new DynamicReleaseAdapter(context, mdatas,
				R.layout.item_dynamic_release_layout, null);
		gv_pictures.setAdapter(mAdapter);
		releaseDynamicTitle.setText(getResources().getString(
				R.string.release_dynamic_title));
		TenezLocation location = LocationDao.getInstance(context).getLocation();
		releaseDynamicCity.setText(AbStrUtil.parseEmpty(location.getCity()
				+ location.getDistrict()));
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: 9 pictures plus the placeholder give size 10 and block the popup; one
				// video plus the placeholder gives size 2 and blocks it too.
				if (position == mdatas.size() - 1) {// 最后一项为添加按钮
					if (!("video".equals(type) && mdatas.size() >= 2)
							&& !("picture".equals(type) && mdatas
									.size() >= 10)) {// 已有1个视频或9张图片时不可获取新资源
						showSelectPop();
					}
				} else {
					try {
						if ("picture".equals(mdatas.get(position)
								.getType())) {// 图片
							Intent it = new Intent("android.intent.action.VIEW");
							Uri mUri = Uri.parse("file://"
									+ mdatas.get(position).getPicFile()
											.getAbsolutePath());
							it.setDataAndType(mUri, "image/*");
							startActivity(it);
						} else {// 视频-播放视频
							Intent intent = new Intent(context,
									MoviePlayActivity.class);
							intent.putExtra("video_path", mdatas.get(position)
									.getVideo().getAbsolutePath());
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
				// A long press on the placeholder returns false, so the event is not consumed and
				// no removal dialog appears.
				if (position != mdatas.size() - 1) {
					String title;
					if ("picture".equals(mdatas.get(position)
							.getType())) {
						title = getResources().getString(R.string.remove_photo);
					} else {
						title = getResources().getString(R.string.remove_video);
					}
					showBaseDialog(title, getResources()
							.getString(R.string.confirm),
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									mdatas.remove(position);
									mAdapter.notifyDataSetChanged();
								}
							}, getResources()
									.getString(R.string.cancel),
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					return true;
				}
				return false;
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				// Example: "#tennis#nice day" has its last '#' at index 7, so content becomes
				// "nice day"; "#tennis" alone has its last '#' at index 0 and keeps the whole
				// text.
				if (!TextUtils.isEmpty(text) && text.startsWith("#")
						&& text.lastIndexOf("#") != 0) {
					content = text.substring(text.lastIndexOf("#") + 1,
							text.length());
					System.out.println("topic--" + topic);
					System.out.println("content--" + content);
				} else {
					content = s.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Setting the text again fires the watcher, so content is filled from draft text restored
		// by setState; the cursor position is then put back.
		int selection = et_content.getSelectionStart();
		et_content.setText(et_content.getText());
		if (selection >= 0) {
			et_content.setSelection(selection);
		}
	}

	private void showSelectPop() {
		// The popup view is inflated and injected once, so its buttons reach mClick through the
		// @OnClick binding.
		if (viewpop == null) {
			viewpop = getActivity().getLayoutInflater().inflate(
					R.layout.pop_selected_picture, null);
			ViewUtils.inject(this, viewpop);
		}
		pop = AbDialogUtil
				.showPopWindow2(context, getActivity().getWindow()
						.getDecorView(), viewpop,
						ScreenUtils.getScreenWidth(context));
	}

	/**
	 * One handler for both the fragment's buttons and the popup's buttons injected in
	 * showSelectPop.
	 */
	@OnClick({ R.id.release_dynamic_back, R.id.release_dynamic_bar_right,
			R.id.item_popupwindows_video, R.id.item_popupwindows_camera,
			R.id.item_popupwindows_Photo, R.id.item_popupwindows_cancel,
			R.id.id_frag_releasedynamic_whosee })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.release_dynamic_back:
			// Leaving keeps the draft in the shared cache so reopening the screen restores it.
			saveState();
			getActivity().finish();
			getActivity().overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;

		case R.id.release_dynamic_bar_right:
			// This local only gates the empty check; the request sends the content field kept by
			// the text watcher.
			String content = et_content.getText().toString();
			if (TextUtils.isEmpty(content)) {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.say_something));
				return;
			}
			// Size minus one drops the placeholder: 3 pictures plus the placeholder give a
			// 3-element array. For a video post the entry is the thumbnail file.
			files = new File[mdatas.size() - 1];
			for (int i = 0; i < mdatas.size() - 1; i++) {
				files[i] = mdatas.get(i).getPicFile();
			}
			// joinTopic compresses synchronously on this thread, so the loading dialog appears
			// only after compression finishes and the request is started.
			joinTopic();
			dialog = createLoadingDialog(context,
					getResources().getString(R.string.releaseing));
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.id_frag_releasedynamic_whosee:
			Intent whoSeeIntent = new Intent(context,
					DynamicWhoSeeActivity.class);
			whoSeeIntent.putExtra("whoKanSee", whoKanSee);
			startActivityForResult(whoSeeIntent, REQUEST_CODE2);
			break;
		case R.id.item_popupwindows_video:
			// Switching to video is blocked once any picture is present; with only the placeholder
			// the size is 1, so the initial "picture" type still allows it.
			if ("picture".equals(type) && mdatas.size() >= 2) {
				break;
			}
			type = "video";
			dismissPop();
			Intent videoIntent = new Intent(context, MovieActivity.class);
			startActivityForResult(videoIntent, REQUEST_TAKE_MOVIE);
			break;
		case R.id.item_popupwindows_camera:
			type = "picture";
			dismissPop();
			try {
				// Time-stamped target in the image download directory; the camera writes there,
				// and the REQUEST_TAKE_PICTURE branch reads mCurrentPhotoFile back.
				String mFileName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(
						AbFileUtil.getImageDownloadDir(context), mFileName);
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mCurrentPhotoFile));
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_TAKE_PICTURE);
			} catch (Exception e) {
				AbToastUtil.showCustomerToast(
						context,
						getResources().getString(
								R.string.system_camera_not_found));
			}
			break;
		case R.id.item_popupwindows_Photo:
			type = "picture";
			dismissPop();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK); // "android.intent.action.PICK"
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

	private void joinTopic() {
		// Each picture is replaced by its compressed copy; when compression throws
		// FileNotFoundException, the original file stays in the array.
		if ("picture".equals(type)) {// 图片压缩
			File file = null;
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				String compressedPath;
				try {
					compressedPath = Utils.compressImage(getActivity(),
							file.getAbsolutePath(), file.getName(),
							50);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;
				}// 压缩图片
				File compressedFile = new File(compressedPath);
				files[i] = compressedFile;
			}
		}
		TenezLocation location = LocationDao.getInstance(context).getLocation();
		// Video and picture come from mdatas index 0: for a video post that is the video item with
		// its thumbnail, for pictures the newest one or the placeholder.
		JoinTopicRequest request = new JoinTopicRequest(currUser.getId(),
				type, trendId, content, location.getLongitude(),
				location.getLautitude(), location.getCity()
						+ location.getDistrict(), whoKanSee, whoNoSee, files,
				mdatas.get(0).getVideo(), mdatas.get(0).getPicFile());
		request.start(context, new APIResponseHandler<ModifyNameResponse>() {
			@Override
			public void handleResponse(ModifyNameResponse response) {
				// The fragment may be detached by the time the response arrives, so nothing
				// touches the activity unless it still exists.
				if (getActivity() != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Status 200 means success: the draft is cleared, listeners of
					// "com.dynamic.refrush" are told to refresh, and the screen closes.
					if (response.getStatus() == 200) {
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.release_s));
						clearBuffer();
						getActivity().sendBroadcast(
								new Intent("com.dynamic.refrush"));// 通知刷新界面
						getActivity().setResult(REQUEST_CODE2);
						getActivity().finish();
						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					} else {
						AbToastUtil
								.showCustomerToast(context, getResources()
										.getString(R.string.release_failed));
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
				}
			}
		});
	}

	/**
	 * Sends the captured photo to CropImageActivity; the cropped path comes back under "PATH" with
	 * REQUEST_CROP_PICTURE.
	 */
	private void cropImg(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			Intent intent = new Intent(context, CropImageActivity.class);
			intent.putExtra("type", "type");
			intent.putExtra("PATH", filePath);
			startActivityForResult(intent, REQUEST_CROP_PICTURE);
			return;
		} else {
			AbToastUtil.showCustomerToast(context, getResources()
					.getString(R.string.notfound_img));
		}
	}

	/**
	 * Adds a picture at index 0 so the add-button placeholder keeps the last position; an empty
	 * path is ignored without a message.
	 */
	private void setBitmap(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				FileBean bean = new FileBean("picture");
				bean.setPicFile(new File(filePath));
				mdatas.add(0, bean);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
		return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filePath = "";
		switch (requestCode) {
		// Result from DynamicWhoSeeActivity: the "type" extra picks the visibility code and the
		// label text.
		case REQUEST_CODE2:
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("type"))) {
				String type = data.getStringExtra("type");
				if ("all".equals(type)) {
					tv_limit.setText(getResources().getString(
							R.string.release_dynamic_public));
					whoKanSee = 1;
				} else if ("black".equals(type)) {
					whoKanSee = 3;
					// whoKanSee is set to 3 even when no friends were chosen; the excluded list
					// and label change only when the chosen set is non-empty.
					Set<User> choicedUser = TennezBuffer.getChoicedUser();
					if (choicedUser != null && choicedUser.size() > 0) {
						whoNoSee = new ArrayList<>();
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
			if (data != null) {
				Uri uri = data.getData();
				filePath = AbImageUtil.getPath(uri, getActivity());
				setBitmap(filePath);
			}
			break;
		case REQUEST_TAKE_PICTURE:
			// Cropping starts only after a RESULT_OK capture, delayed by 100 ms through the
			// main-thread handler.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCurrentPhotoFile != null) {
						cropImg(mCurrentPhotoFile.getAbsolutePath());
					}
				}
			}, 100);
			break;
		case REQUEST_TAKE_MOVIE:
			if (data != null) {
				filePath = data.getStringExtra("PATH");
			}
			// An empty or missing path reaches getVedioPic, which shows a not-found toast instead
			// of adding an item.
			getVedioPic(filePath);
			break;
		case REQUEST_CROP_PICTURE:
			if (data != null) {
				filePath = data.getStringExtra("PATH");
			}
			setBitmap(filePath);
			break;
		}
	}

	/**
	 * Adds a video item whose picFile is a PNG thumbnail made from the video, so the grid can show
	 * it like a picture.
	 */
	private void getVedioPic(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			FileBean bean = new FileBean("video");
			bean.setVideo(new File(filePath));
			bean.setPicFile(AbImageUtil.bitmap2File(context,
					Utils.createVideoThumbnail(filePath), Bitmap.CompressFormat.PNG,
					false));
			mdatas.add(0, bean);
			mAdapter.notifyDataSetChanged();
		} else {
			AbToastUtil.showCustomerToast(context, getResources()
					.getString(R.string.notfound_file));
		}
	}

	@SuppressWarnings("unchecked")
	public void setState() {
		try {
			ReleaseBuffer buffer = (ReleaseBuffer) TennezBuffer.getMyLruCache()
					.get(TOPIC + "_release");
			if (buffer != null) {// 有缓存-初始化mdatas
				this.releaseType = buffer.getReleaseType();
				this.type = buffer.getType();
				this.mdatas = buffer.getFileBeans();
				this.topic = buffer.getTopic();
				et_content
						.setText(AbStrUtil.parseEmpty(buffer.getContent()));
			}
			// No restored list: start with only the placeholder item that acts as the add button.
			if (mdatas == null) {
				mdatas = new ArrayList<>();
				mdatas = new ArrayList<>();
				mdatas.add(new FileBean("picture"));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the current text, type, topic and attachment list under the same key setState reads;
	 * nothing is stored if the shared cache is null.
	 */
	public void saveState() {
		try {
			LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
			if (myLruCache != null) {
				ReleaseBuffer buffer = new ReleaseBuffer();
				buffer.setContent(et_content.getText().toString());
				buffer.setType(type);
				buffer.setTopic(topic);
				buffer.setReleaseType(releaseType);
				buffer.setFileBeans(mdatas);
				myLruCache.put(TOPIC + "_release", buffer);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Runs after a successful post: it empties the list, text and fields and removes the cache
	 * entry, so the next visit starts blank.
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
			mdatas.clear();
			et_content.setText("");
			type = null;
			topic = null;
			releaseType = null;
			mAdapter.notifyDataSetChanged();
			TennezBuffer.getMyLruCache().remove(TOPIC + "_release");
		} catch (Exception e) {

		}
	}
}
