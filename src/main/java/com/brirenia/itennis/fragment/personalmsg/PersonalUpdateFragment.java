/*
 * Shows the signed-in user's profile, sends each row tap to its own edit screen, and runs a flow
 * for replacing the avatar. Each onResume reloads the User from UserDao, fills the rows through
 * fillData, then asks the server for the user's area, whose reply updates the stored country names
 * and the area row. Tapping the avatar row opens a popup whose buttons are bound to the same
 * mClick. Camera or gallery results come back through onActivityResult, which hands the image path
 * to CropImageActivity and, when cropping returns, deletes the file at the path it reports. The
 * fields viewhead, mCurrentPhotoFile and filePath carry state between these steps, so the popup
 * must be shown before its buttons work and the capture must start before its result arrives.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbDialogUtil;
import ab.util.AbFileUtil;
import ab.util.AbImageUtil;
import ab.util.AbIntentUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.CropImageActivity;
import com.brirenia.itennis.activity.ImagePagerActivity;
import com.brirenia.itennis.activity.password.ModifyPwdActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyEmailActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyGenderActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyLevelActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyPhoneActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyProfessionalActivity;
import com.brirenia.itennis.activity.personalmsg.SetUserNoActivity;
import com.brirenia.itennis.activity.personalmsg.UpdateUsereNameActivity;
import com.brirenia.itennis.activity.set.SelectedAreaActivity;
import com.brirenia.itennis.api.request.set.DisplayAreaRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.set.DisplayAreaResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.MyPersonalMsgItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/*
 * 
 * 类描述:个人资料
 */
public class PersonalUpdateFragment extends BaseFragment {
	/**
	 * Root view returned by initView; it is also the anchor the avatar popup is shown over.
	 */
	private View view;
	private LayoutInflater mInflater;
	@ViewInject(R.id.personal_update_a_right)
	private ImageView img_right;
	@ViewInject(R.id.personal_update_userno_tv)
	private TextView tv_userNo;
	@ViewInject(R.id.id_headphoto)
	private CircleImageView id_headphoto;
	@ViewInject(R.id.id_frag_personalmsg_uesrname)
	private MyPersonalMsgItemView personalmsgUsername;
	@ViewInject(R.id.id_frag_personalmsg_uesrsex)
	private MyPersonalMsgItemView personalmsgUsersex;
	@ViewInject(R.id.id_frag_personalmsg_uesrno)
	private RelativeLayout personalmsgUserUid;
	@ViewInject(R.id.id_frag_personalmsg_area)
	private MyPersonalMsgItemView personalmsgUserArea;
	@ViewInject(R.id.id_frag_personalmsg_professional)
	private MyPersonalMsgItemView personalmsgUserPro;
	@ViewInject(R.id.id_frag_personalmsg_level)
	private MyPersonalMsgItemView personalmsgUserLevel;
	@ViewInject(R.id.id_frag_personalmsg_phone)
	private MyPersonalMsgItemView personalmsgUserPhone;
	@ViewInject(R.id.id_frag_personalmsg_email)
	private MyPersonalMsgItemView personalmsgUserEmail;
	/**
	 * Cached copy of the stored user, replaced on every onResume; the click handlers and the area
	 * callback read and change it.
	 */
	private User currUser;
	private Area areaData;

	/**
	 * Request codes for startActivityForResult; they must stay distinct because onActivityResult
	 * tells the three flows apart only by these values.
	 */
	private static final int REQUEST_PICK_PICTURE = 6485;
	private static final int REQUEST_TAKE_PICTURE = 6486;
	private static final int REQUEST_CROP_PICTURE = 6487;

	@Override
	protected View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.frag_personalupdate_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		mInflater = inflater;
		return view;
	}

	@Override
	protected void initData() {
		// The back action finishes the host activity and plays a slide-out exit animation instead
		// of the default transition.
		setActionBarDefault(getResources().getString(
				R.string.personal_update_title), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0,
						R.anim.base_slide_right_out);
			}
		}, null, null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so changes saved by the edit screens started from mClick show
		// up when the user comes back; fillData needs currUser set first.
		currUser = UserDao.getInstance(context).getUser();
		fillData();
		displayAreaData(currUser.getId());
	}

	/**
	 * Fetches the area asynchronously, so the area row is filled only here, after fillData has
	 * already run.
	 */
	public void displayAreaData(long userId) {
		DisplayAreaRequest request = new DisplayAreaRequest(userId);
		request.start(context,
				new APIResponseHandler<DisplayAreaResponse>() {

					@Override
					public void handleResponse(DisplayAreaResponse response) {
						if (response.getStatus() == 200 && response != null) {
							areaData = response.getData();
							Configuration config = context.getResources()
									.getConfiguration();
							// Only non-empty names overwrite the stored country, so a reply
							// missing a name keeps the previous value; the user is saved even when
							// neither name changes.
							if (areaData != null && currUser != null) {
								if (!TextUtils.isEmpty(areaData
										.getCountryCnName())) {
									currUser.setCountry(areaData
											.getCountryCnName());
								}
								if (!TextUtils.isEmpty(areaData
										.getCountryEnName())) {
									currUser.setCountryenName(areaData
											.getCountryEnName());
								}
								UserDao.getInstance(context).saveUser(currUser);
							}
							// With no area data the area row keeps its previous text.
							if (areaData == null) {
								return;
							}
							// Locale.equals compares language and country, so only an exact en_US
							// configuration gets English names; any other locale, including other
							// English ones, gets the Chinese names.
							if (Locale.US.equals(config.locale)) {
								// Picks the most detailed form available. With country A, province
								// B and city C it shows "A", a tab, then "C"; the province is
								// required for this branch but not shown. With only country and
								// province it shows those two, and with the country alone just the
								// country. An empty country leaves the row unchanged.
								if (!TextUtils.isEmpty(areaData
										.getCountryEnName())
										&& !TextUtils.isEmpty(areaData
												.getProvinceEnName())
										&& !TextUtils.isEmpty(areaData
												.getCityEnName())) {
									personalmsgUserArea
											.setPersonalText(new StringBuilder(
													AbStrUtil.parseEmpty(areaData
															.getCountryEnName()))
													.append("	")
													.append(AbStrUtil
															.parseEmpty(areaData
																	.getCityEnName()))
													.toString());
								} else if (!TextUtils.isEmpty(areaData
										.getCountryEnName())
										&& !TextUtils.isEmpty(areaData
												.getProvinceEnName())) {
									personalmsgUserArea
											.setPersonalText(new StringBuilder(
													AbStrUtil.parseEmpty(areaData
															.getCountryEnName()))
													.append("	")
													.append(AbStrUtil
															.parseEmpty(areaData
																	.getProvinceEnName()))
													.toString());
								} else if (!TextUtils.isEmpty(areaData
										.getCountryEnName())) {
									personalmsgUserArea.setPersonalText(AbStrUtil
											.parseEmpty(areaData
													.getCountryEnName()));
								}

							} else {
								// Same three-step choice as the English branch, using the Chinese
								// names.
								if (!TextUtils.isEmpty(areaData
										.getCountryCnName())
										&& !TextUtils.isEmpty(areaData
												.getProvinceCnName())
										&& !TextUtils.isEmpty(areaData
												.getCityCnName())) {
									personalmsgUserArea
											.setPersonalText(new StringBuilder(
													AbStrUtil.parseEmpty(areaData
															.getCountryCnName()))
													.append("	")
													.append(AbStrUtil
															.parseEmpty(areaData
																	.getCityCnName()))
													.toString());
								} else if (!TextUtils.isEmpty(areaData
										.getCountryCnName())
										&& !TextUtils.isEmpty(areaData
												.getProvinceCnName())) {
									personalmsgUserArea
											.setPersonalText(new StringBuilder(
													AbStrUtil.parseEmpty(areaData
															.getCountryCnName()))
													.append("	")
													.append(AbStrUtil
															.parseEmpty(areaData
																	.getProvinceCnName()))
													.toString());
								} else if (!TextUtils.isEmpty(areaData
										.getCountryCnName())) {
									personalmsgUserArea.setPersonalText(AbStrUtil
											.parseEmpty(areaData
													.getCountryCnName()));
								}

							}
						}

					}

					// Errors are ignored, and the area row keeps whatever it showed before.
					@Override
					public void handleError(String errorCode,
							String errorMessage) {

					}
				});
	}

	private void fillData() {
		Utils.setHeadPhoto(ImageLoader.getInstance(), id_headphoto,
				currUser.getHeadPhoto());
		personalmsgUsername.setPersonalText(AbStrUtil.parseEmpty(currUser
				.getName()));
		AbSharedUtil.getString(context, "language");
		getResources().getConfiguration();
		// Only the two stored gender values are mapped to localized labels; any other value,
		// including null, leaves the row's text as it was.
		String sex = currUser.getGender();
		if ("男".equals(sex)) {
			personalmsgUsersex.setPersonalText(getResources().getString(
					R.string.modify_male));
		} else if ("女".equals(sex)) {
			personalmsgUsersex.setPersonalText(getResources().getString(
					R.string.modify_female));
		}

		personalmsgUserPro.setPersonalText(AbStrUtil.parseEmpty(currUser
				.getProfession()));
		personalmsgUserLevel.setPersonalText(AbStrUtil.parseEmpty(currUser
				.getLevel()));
		tv_userNo.setText(AbStrUtil.parseEmpty(currUser.getUserid()));
		personalmsgUserPhone.setPersonalText(AbStrUtil.parseEmpty(currUser
				.getPhone()));
		personalmsgUserEmail.setPersonalText(AbStrUtil.parseEmpty(currUser
				.getEmail()));

		// The arrow shows only while the user number is empty, matching mClick, which opens
		// SetUserNoActivity only in that case; once the number is set it cannot be changed from
		// here.
		if (AbStrUtil.isEmpty(currUser.getUserid())) {
			img_right.setVisibility(View.VISIBLE);
		} else {
			img_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Also lists the avatar popup's ids; those are bound when selectImage injects this object into
	 * the popup view.
	 */
	@OnClick({ R.id.id_frag_personalmsg_uesricon, R.id.id_headphoto,
			R.id.id_frag_personalmsg_uesrname, R.id.id_frag_personalmsg_area,
			R.id.id_frag_personalmsg_uesrsex,
			R.id.id_frag_personalmsg_professional,
			R.id.id_frag_personalmsg_level, R.id.id_frag_personalmsg_uesrno,
			R.id.id_frag_personalmsg_phone, R.id.id_frag_personalmsg_email,
			R.id.id_frag_update_pwd, R.id.avatar_change_take_picture_layout,
			R.id.avatar_change_choose_image_layout, R.id.ll_cancle })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_personalmsg_uesricon:
			selectImage();
			break;
		case R.id.id_headphoto:
			// The viewer takes a list of URLs and a start index; here it is a one-item list
			// holding the current avatar, opened at index 0.
			ArrayList<String> tempurls = new ArrayList<String>();
			tempurls.add(currUser.getHeadPhoto());
			// 启动图片浏览器
			Intent intent_img = new Intent(context, ImagePagerActivity.class);
			intent_img.putExtra("image_urls", tempurls);
			intent_img.putExtra("image_index", 0);
			context.startActivity(intent_img);
			break;
		case R.id.id_frag_personalmsg_uesrname:
			AbIntentUtil.startA(getActivity(), UpdateUsereNameActivity.class);
			break;
		case R.id.id_frag_personalmsg_uesrsex:
			AbIntentUtil.startA(getActivity(), ModifyGenderActivity.class);
			break;
		case R.id.id_frag_personalmsg_area:
			AbIntentUtil.startA(getActivity(), SelectedAreaActivity.class);
			break;
		case R.id.id_frag_personalmsg_professional:
			AbIntentUtil
					.startA(getActivity(), ModifyProfessionalActivity.class);
			break;
		case R.id.id_frag_personalmsg_level:
			AbIntentUtil.startA(getActivity(), ModifyLevelActivity.class);
			break;
		case R.id.id_frag_personalmsg_uesrno:
			if (AbStrUtil.isEmpty(currUser.getUserid())) {
				AbIntentUtil.startA(getActivity(), SetUserNoActivity.class);
			}
			break;
		case R.id.id_frag_personalmsg_phone:
			AbIntentUtil.startA(getActivity(), ModifyPhoneActivity.class);
			break;
		case R.id.id_frag_personalmsg_email:
			AbIntentUtil.startA(getActivity(), ModifyEmailActivity.class);
			break;
		case R.id.id_frag_update_pwd:
			AbIntentUtil.startA(getActivity(), ModifyPwdActivity.class);
			break;
		case R.id.avatar_change_take_picture_layout:
			AbDialogUtil.removeDialog(viewhead);
			try {
				// Cleared so that a later crop result without data finds no old path to delete.
				filePath = null;
				// Timestamp names keep captures from overwriting each other. The file is kept in
				// mCurrentPhotoFile because the camera writes to EXTRA_OUTPUT and onActivityResult
				// needs that path.
				String mFileName = (System.currentTimeMillis() + ".jpg");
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
		case R.id.avatar_change_choose_image_layout:
			// Gallery pick does the same popup cleanup and path reset as the camera case; a launch
			// failure is only logged.
			AbDialogUtil.removeDialog(viewhead);
			filePath = null;
			Intent intent4 = new Intent();
			intent4.setAction(Intent.ACTION_PICK);
			intent4.setType("image/*");
			try {
				startActivityForResult(intent4, REQUEST_PICK_PICTURE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_cancle:
			AbDialogUtil.removeDialog(viewhead);
			break;

		default:
			break;
		}
	}

	private View viewhead;

	/**
	 * Inflates a fresh popup on each tap and injects it, which binds the popup's button ids to
	 * mClick; viewhead keeps the popup so removeDialog can close it.
	 */
	private void selectImage() {
		viewhead = getActivity().getLayoutInflater().inflate(
				R.layout.pop_headphoto_layout, null);
		AbDialogUtil
				.showPopWindow2(context, view, viewhead,
						ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewhead);
	}

	private String filePath;
	private File mCurrentPhotoFile;

	private Handler handler = new Handler();

	/**
	 * Hands the image path to CropImageActivity under the "PATH" extra; an empty path shows a
	 * not-found toast and starts nothing.
	 */
	private void cropImg(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, CropImageActivity.class);
			intent.putExtra("PATH", url);
			startActivityForResult(intent, REQUEST_CROP_PICTURE);
		} else {
			AbToastUtil
					.showCustomerToast(context, getResources().getString(R.string.notfound_img));
		}
	}

	// 删除裁剪结果文件
	private void setBitmap() {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File f = new File(filePath);
				f.delete();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// No result-code check here: a cancelled pick returns null data and is skipped, and
		// exceptions from turning the Uri into a path are swallowed.
		case REQUEST_PICK_PICTURE:
			try {
				if (data != null) {
					Uri uri = data.getData();
					String picturePath = AbImageUtil.getPath(uri,
							getActivity());
					cropImg(picturePath);
				}
			} catch (Exception e) {
			}
			break;
		case REQUEST_TAKE_PICTURE:
			// Only a successful capture continues, using the path that was given to the camera.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			try {
				// The crop starts 100 ms later on the main thread through handler, not inside this
				// callback.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cropImg(mCurrentPhotoFile.getAbsolutePath());
					}
				}, 100);
			} catch (Exception e) {
			}
			break;
		case REQUEST_CROP_PICTURE:
			try {
				// Without data, filePath keeps the null set when the flow started, so setBitmap
				// deletes nothing.
				if (data != null) {
					filePath = data.getStringExtra("PATH");
				}
				setBitmap();
			} catch (Exception e) {
			}
		}
	}

}
