/*
 * Drives a JazzyViewPager banner carousel together with a row of dot indicators. The constructor
 * builds one ImageView per Banner and one dot per Banner at once, so the banner list must be
 * filled before the adapter is created. When the pager creates a page, instantiateItem loads that
 * banner's image with the shared ImageLoader and registers the view with the JazzyViewPager by
 * position. destroyItem uses that registration to find the view again, and onPageSelected moves
 * the focused dot.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Banner;
import com.brirenia.itennis.widget.jazzviewpager.JazzyViewPager;
import com.brirenia.itennis.widget.jazzviewpager.OutlineContainer;

import java.util.List;

public class JazzViewPagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {

    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.R.color.transparent);
    private List<Banner> mBanners;
    private ImageView[] mIndicators;
    private JazzyViewPager jv_banner;
    private Context context;
    private LinearLayout mIndicator;
    private ImageLoader imageLoader;
    /**
     * Receives banner taps. Set it through setCallBack before any banner can be tapped, because
     * the click listener calls it with no null check.
     */
    private IjazzViewPagerCallBack callBack;

    public void setCallBack(IjazzViewPagerCallBack callBack) {
        this.callBack = callBack;
    }

    public JazzViewPagerAdapter(Context context, List<Banner> mBanners,
            JazzyViewPager jv_banner, LinearLayout mIndicator) {
        this.jv_banner = jv_banner;
        this.mBanners = mBanners;
        this.context = context;
        this.mIndicator = mIndicator;
        imageLoader = ImageLoader.getInstance();
        initView();
    }

    private void initView() {

        // Each banner keeps its own ImageView for as long as the adapter lives, so instantiateItem
        // adds the same view again when a page comes back.
        for (final Banner banner : mBanners) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.setImageView(imageView);

            banner.getImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callBack.onViewClick(banner);
                }
            });
        }

        mIndicators = new ImageView[mBanners.size()];
        // With zero or one banner there is nothing to page through, so the whole dot bar is
        // hidden. The dots are still created, so mIndicators keeps one entry per banner.
        if (mBanners.size()<=1) {
            mIndicator.setVisibility(View.GONE);
        }
        for (int i = 0; i < mIndicators.length; i++) {
            ImageView imageView = new ImageView(context);

            // Zero width with weight 1 splits the bar evenly: with three banners each dot gets a
            // third of the width, minus the 5-pixel left margin on every dot after the first.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            if (i != 0)
                ll.leftMargin = 5;
            imageView.setLayoutParams(ll);
            mIndicators[i] = imageView;
            if (i == 0) {
                mIndicators[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.dot_normal);
            }
            mIndicator.addView(imageView);

        }

    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    /**
     * A page may arrive wrapped in an OutlineContainer, so the key object is compared with the
     * container's first child instead of the container itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {

        boolean isFromObject = true;
        if (view instanceof OutlineContainer) {
            if (((OutlineContainer) view).getChildAt(0) != obj)
                isFromObject = false;
        } else {
            if (view != obj)
                isFromObject = false;
        }
        return isFromObject;
    }

    /**
     * Finds the page through the position map filled in instantiateItem, not through the object
     * passed in.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(jv_banner
                .findViewFromObject(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // The URL is a fixed base path followed by the banner's image name. When loading
        // completes, the bitmap fades in; start, failure and cancel leave the view unchanged.
        imageLoader.displayImage("http://www.app-host.example/wangqiu/" + mBanners.get(position).getImage(),
        		mBanners.get(position).getImageView(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        fadeInDisplay((ImageView) view, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        ((ViewPager) container).addView(mBanners.get(position).getImageView(), 0);
        jv_banner.setObjectForPosition(mBanners.get(position).getImageView(),
                position);
        return mBanners.get(position).getImageView();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setImageBackground(arg0);
    }

    /**
     * Only the dot at selectItemsIndex gets dot_focus. For example, selecting page 2 of 4 focuses
     * dot 2 and resets dots 0, 1 and 3.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    /**
     * Cross-fades from the transparent layer to the loaded bitmap over 500 milliseconds, instead
     * of showing the bitmap at once.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] {
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    public interface IjazzViewPagerCallBack {
        void onViewClick(Banner banner);
    }

}
