/*
 * Applies the saved language first, so that layouts inflated afterwards, including subclasses' own
 * setContentView calls, pick up its strings. Then it sets the base layout, registers the screen
 * with AppManager and makes sure the shared ImageLoader exists. Only then does control return to
 * the subclass's onCreate. Subclasses must call super.onCreate before anything that loads pictures
 * or uses addFrag.
 */
package com.brirenia.itennis.activity;

import ab.util.AbSharedUtil;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brirenia.itennis.R;
import com.brirenia.itennis.util.AppManager;

import java.util.Locale;

/**
 * Base of the app's screens: shows the page container main_activity_layout, in which a screen
 * puts its fragment with {@link #addFrag(Fragment, int)}, and registers the screen with
 * AppManager so that it can be closed together with the others. A language chosen in the
 * settings (pref "language", "cn" or "en") is applied before the screen is built.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyLanguage();
		setContentView(R.layout.activity_base);
		AppManager.getAppManager().addActivity(this);
		// Every page loads pictures through the shared loader, which must be set up once.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	/**
	 * Puts the resources in the language chosen in SetLanguageFragment, as it does there.
	 */
	private void applyLanguage() {
		String language = AbSharedUtil.getString(this, "language");
		// Only "cn" and "en" pick a locale. Any other value, or none, gives null and leaves the
		// device's language in place.
		Locale locale = "cn".equals(language) ? Locale.SIMPLIFIED_CHINESE
				: "en".equals(language) ? Locale.US : null;
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		// Skips the update when the locale already matches, so screens opened one after another
		// don't reapply the same configuration.
		if (locale != null && !locale.equals(config.locale)) {
			config.locale = locale;
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
	}

	/**
	 * Puts the fragment into the container with the given id. It replaces what the container
	 * holds, so a screen recreated after a rotation doesn't stack its restored fragment under it.
	 */
	protected void addFrag(Fragment fragment, int containerId) {
		// The container must exist in the layout shown at this point. commit() runs the change
		// later on the main thread, so the fragment's views don't exist yet when this returns.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.commit();
	}

	/**
	 * Closes the screen with the slide to the right that the title bars' back buttons use too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must follow super.onBackPressed(), which finishes the screen. Enter animation 0 leaves
		// the screen underneath unanimated while this one slides out.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
