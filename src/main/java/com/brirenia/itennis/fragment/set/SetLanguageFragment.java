/*
 * Language screen with a Chinese and an English radio button, preselected from the current locale:
 * English only when it is exactly Locale.US, Chinese otherwise. Tapping a button only records the
 * choice in language_tv. Confirm sets the locale on the resources configuration and stores "cn" or
 * "en" under "language", which the area requests read. It then finishes all activities and starts
 * MainActivity so the screens are built again in the new language.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbSharedUtil;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;

import java.util.Locale;

public class SetLanguageFragment extends BaseFragment {
	/**
	 * The pending choice, kept as a display label; confirm compares against these exact strings.
	 */
	private String language_tv = "简体中文";

	@ViewInject(R.id.id_frag_setlanguage_chinese)
	private RadioButton rb_chinese;
	@ViewInject(R.id.id_frag_setlanguage_english)
	private RadioButton rb_english;

	private Configuration config;
	private Resources resources;
	private DisplayMetrics dm;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_set_lauguage_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// 初始化
		resources = getResources();
		// The live configuration object of these resources; confirm edits its locale in place
		// before updateConfiguration.
		config = resources.getConfiguration();
		dm = resources.getDisplayMetrics();
		Locale currentLocale = config.locale;
		if (Locale.US.equals(config.locale)) {
			rb_english.setChecked(true);
			language_tv = "English";
		} else {
			rb_chinese.setChecked(true);
		}
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(
				getResources().getString(R.string.set_language_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
	}
	
	@OnClick({R.id.id_frag_setlanguage_chinese,R.id.id_frag_setlanguage_english,R.id.id_frag_setlanguage_conrifm})
	public void mClick(View v){
		switch (v.getId()) {
		case R.id.id_frag_setlanguage_chinese://简体中文
			language_tv = "简体中文";
			break;
		case R.id.id_frag_setlanguage_english://English
			language_tv = "English";
			break;
		case R.id.id_frag_setlanguage_conrifm://确定
			// Example: starting in en_GB checks Chinese and keeps "简体中文", so confirming without a
			// tap switches to Simplified Chinese.
			if (language_tv.equals("简体中文")) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
				AbSharedUtil.putString(context, "language", "cn");
			} else if (language_tv.equals("English")) {
				config.locale = Locale.US;
				AbSharedUtil.putString(context, "language", "en");
			}
			// Applies only to these Resources; the restart below makes the new screens load
			// strings in the chosen language.
			resources.updateConfiguration(config, dm);
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(context, MainActivity.class));
			break;
		default:
			break;
		}
	}
}
