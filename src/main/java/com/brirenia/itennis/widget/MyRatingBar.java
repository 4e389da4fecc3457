/*
 * Shows ratingSize star images in a single-row GridView and reports taps through
 * IMyRatingBarCallBack, passing the tapped index and a score scaled to count. The constructor
 * reads the size, count and two drawables from the RatingBar styleable, and its finally block
 * inflates the layout and creates the adapter. The adapter draws stars up to mPosition as
 * selected. Each star's click listener updates mPosition, notifies the callback and redraws.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirenia.itennis.R;

/**
 * A row of ratingSize star images in a one-row GridView; mPosition is the index of the last
 * selected star, or -1 when none is.
 */
public class MyRatingBar extends RelativeLayout {
	/**
	 * The score for a full rating; a callback's score is this value divided evenly across the
	 * stars.
	 */
	private int count;
	private int mPosition;
	private Drawable mSelectDrawable;
	private Drawable mNormalDrawable;
	private GridView gv_bar;
	private MyAdapter adapter;
	private int ratingSize;

	private IMyRatingBarCallBack callBack;

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults used when the attributes are absent: 100 points over 5 stars.
		count = 100;
		ratingSize = 5;
		try {

			TypedArray type = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.RatingBar, 0, 0);
			if (type != null && type.length() > 0) {

				ratingSize = type.getInteger(0, 5);
				// The value is read as a float and truncated, so 7.9 becomes 7.
				count = (int) type.getFloat(1, 100);
				mSelectDrawable = type.getDrawable(3);
				mNormalDrawable = type.getDrawable(2);
				type.recycle();
			}
		} catch (Exception e) {
			// Returning from catch still runs finally, so the grid is set up even when reading the
			// attributes fails.
			return;
		} finally {

			// Starts with every star selected; with 5 stars, mPosition is 4.
			mPosition = ratingSize - 1;
			View.inflate(getContext(), R.layout.item_ratingbar, this);
			gv_bar = (GridView) findViewById(R.id.id_item_rating_bar_gv);
			// One column per star keeps all stars in a single row.
			gv_bar.setNumColumns(ratingSize);
			adapter = new MyAdapter();
			gv_bar.setAdapter(adapter);
		}

	}

	public IMyRatingBarCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(IMyRatingBarCallBack callBack) {
		this.callBack = callBack;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Changes only the score passed to later callbacks, not which stars are drawn.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getmPosition() {
		return mPosition;
	}

	/**
	 * Redraws the stars for the new position without invoking the callback.
	 */
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
		adapter.notifyDataSetChanged();
	}

	public int getRatingSize() {
		return ratingSize;
	}

	/**
	 * Stores the size only. The adapter reads it on its next refresh, but numColumns keeps the
	 * value set in the constructor.
	 */
	public void setRatingSize(int ratingSize) {
		this.ratingSize = ratingSize;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ratingSize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyHolder holder;
			// Reuses the inflated star and its holder when the GridView recycles a row view.
			if (convertView == null) {

				convertView = View.inflate(getContext(),
						R.layout.item_ratingbar_layout, null);
				holder = new MyHolder(convertView);
				convertView.setTag(holder);
			} else {

				holder = (MyHolder) convertView.getTag();
			}

			final ImageView image = holder.image;
			// Indices 0 through mPosition are drawn selected; with mPosition at -1, none are.
			if (position <= mPosition) {

				image.setImageDrawable(mSelectDrawable);
			} else {
				image.setImageDrawable(mNormalDrawable);
			}
			// A new listener is attached on each bind and captures this row's final position, so
			// recycled views report the right star.
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the first star while it is the only one selected clears the rating.
					// Here getCount() is the adapter's, which returns ratingSize, while count is
					// the outer field. The value is rounded to two decimals. For example, count
					// 10, 3 stars, first star: 10/3*1 = 3.333, which becomes 3.33.
					mPosition = (position == 0 && mPosition == 0) ? -1 : position;
					if (callBack != null) {
						// After a clear, mPosition + 1 is 0, so the reported score is 0.
						callBack.callBack(mPosition, v, (Math.round(
								(count / (double) getCount()) * (mPosition + 1) * 100))
								/ 100.0);
					}
					// Redraws every star from the updated mPosition.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	private class MyHolder {

		ImageView image;

		public MyHolder(View view) {
			image = (ImageView) view.findViewById(R.id.id_ratingbar_iv);
		}
	}

	public MyRatingBar(Context context) {
		this(context, null);
	}

	// 保证相对布局，高度自适应
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Non-EXACTLY specs count as 0, so the GridView's measured height is used, while an exact
		// spec size is used when larger.
		if (widthSpecMode != MeasureSpec.EXACTLY) {
			widthSpecSize = 0;
		}
		if (heightSpecMode != MeasureSpec.EXACTLY) {
			heightSpecSize = 0;
		}
		int width = Math.max(getMeasuredWidth(), widthSpecSize);
		int height = Math.max(getMeasuredHeight(), heightSpecSize);
		setMeasuredDimension(width, height);
	}

	/**
	 * 获取位置回调
	 */
	public interface IMyRatingBarCallBack {
		/**
		 * position is the new mPosition (-1 when cleared), view is the tapped star, and count is
		 * the scaled score.
		 */
		void callBack(int position, View view, double count);
	}
}
