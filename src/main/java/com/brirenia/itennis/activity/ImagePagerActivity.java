/*
 * onCreate reads the list and start index, then hands urls to an adapter that builds one ImageView
 * per page. Each view loads its picture through the shared ImageLoader, which BaseActivity
 * initialises in super.onCreate, so that call must come first. A page-change listener and a direct
 * call both keep the "n/total" indicator current. urls is the single list shared by the adapter,
 * the indicator and toUri's callers.
 */
package com.brirenia.itennis.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.NetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through: extras "image_urls" (ArrayList of server paths, full
 * URLs or local files) and "image_index" (the one shown first). A tap closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * Keys callers must use when starting this screen.
	 */
	private static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager mPager;
	private TextView indicator;
	private List<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// A missing list becomes empty: the pager shows no pages and the indicator stays blank.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// An out-of-range start falls back to the first picture; for example, index 5 with 3
		// pictures becomes 0.
		if (index < 0 || index >= urls.size()) {
			index = 0;
		}

		mPager = (ViewPager) findViewById(R.id.id_image_pager);
		indicator = (TextView) findViewById(R.id.id_image_pager_indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		mPager.setCurrentItem(index);
		// ViewPager doesn't call onPageSelected when the item is already current, as with index 0,
		// so the indicator is set here directly.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		if (urls.isEmpty()) {
			indicator.setText("");
		} else {
			// Position 0 of 3 pictures shows "1/3".
			indicator.setText((position + 1) + "/" + urls.size());
		}
	}

	/**
	 * Server paths are relative to NetConfig.BASE_IMAGE_PATH; a local file path gets "file://".
	 */
	private static String toUri(String path) {
		if (TextUtils.isEmpty(path) || path.contains("://")) {
			return path;
		}
		if (path.startsWith("/")) {
			return "file://" + path;
		}
		// The relative path is appended with no separator added, so "a.jpg" becomes
		// NetConfig.BASE_IMAGE_PATH + "a.jpg".
		return NetConfig.BASE_IMAGE_PATH + path;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, which is why instantiateItem returns the
			// view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The view must be in the container before it is returned; destroyItem removes it
			// again when the page leaves the pager's range.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(toUri(urls.get(position)), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
