/*
 * A ViewGroup that sizes every child to its padded area and turns vertical pulls on its first
 * child into refresh or load requests. onInterceptTouchEvent and onTouchEvent share the gesture
 * state: startGesture records the down point, startDragIfNeeded picks the pulled edge once the
 * finger passes the touch slop toward an edge the child cannot scroll past, and onTouchEvent turns
 * further movement into mDragOffset. A release past mTriggerDistance sets mRefreshing and calls
 * the listener, and touches are then ignored until setRefreshing(false). dispatchDraw paints the
 * spinner from mDragOffset and, while refreshing, redraws it every frame.
 */
package com.brirenia.itennis.widget.swipy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Hosts one scrolling child (a list) at full size. Pulling down while the child is at its top
 * asks for a refresh, pulling up while it is at its bottom asks for the next page. A spinner at
 * the pulled edge shows the pull and then the running refresh, until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

	/**
	 * Called when a pull is released far enough. The argument is the direction of the pull as
	 * its {@link SwipyRefreshLayoutDirection} value: TOP (0) for onRefresh, BOTTOM (1) for onLoad.
	 */
	public interface OnRefreshListener {
		void onRefresh(int index);

		void onLoad(int index);
	}

	/**
	 * Marks that no pointer is tracked; findPointerIndex then gives a negative index and moves are
	 * ignored until the next down.
	 */
	private static final int INVALID_POINTER = -1;
	/** The spinner follows the finger at half its speed. */
	private static final float DRAG_RATE = 0.5f;

	/**
	 * Distance the finger must move before a pull starts, taken from ViewConfiguration.
	 */
	private final int mTouchSlop;
	/**
	 * 64 dp in pixels; a pull shorter than this when released does nothing.
	 */
	private final float mTriggerDistance;
	/**
	 * 12 dp spinner radius, also the unit of the spinner's distance from the edge.
	 */
	private final float mRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();

	/**
	 * The first child, read again on every touch event, so a child added later is picked up.
	 */
	private View mTarget;
	private OnRefreshListener mListener;
	/**
	 * While true, touches are left to the child and the spinner keeps turning; set by a released
	 * pull or by setRefreshing.
	 */
	private boolean mRefreshing;
	/** Edge the spinner is shown at while refreshing. */
	private SwipyRefreshLayoutDirection mRefreshEdge = SwipyRefreshLayoutDirection.TOP;
	/** Edge being pulled, or null while no pull is going on. */
	private SwipyRefreshLayoutDirection mDragEdge;
	/**
	 * Y of the down event; the touch slop is measured from here.
	 */
	private float mInitialDownY;
	/**
	 * Y at which the pull counts as starting: the down point moved by the slop toward the pull.
	 */
	private float mInitialMotionY;
	/**
	 * Pulled distance in pixels after DRAG_RATE, never negative.
	 */
	private float mDragOffset;
	private int mActivePointerId = INVALID_POINTER;
	/**
	 * Default single colour as ARGB, replaced by setColorScheme.
	 */
	private int[] mColors = { 0xFF33B5E5 };

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Example at density 2: trigger 128 px, radius 24 px, stroke 6 px.
		mTriggerDistance = 64 * density;
		mRadius = 12 * density;
		mPaint.setStrokeWidth(3 * density);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Shows or hides the running spinner. It does not call the listener: the caller starts the
	 * loading itself.
	 */
	public void setRefreshing(boolean refreshing) {
		// Starting from code always shows the spinner at the top edge; calling it again while
		// already refreshing keeps the edge chosen by the released pull.
		if (refreshing && !mRefreshing) {
			mRefreshEdge = SwipyRefreshLayoutDirection.TOP;
		}
		mRefreshing = refreshing;
		// Also drops any pull in progress, and the redraw hides the spinner when refreshing is
		// turned off.
		resetDrag();
	}

	/** Colours (resource ids) the spinner cycles through. */
	public void setColorScheme(int... colorResIds) {
		// An empty or null list keeps the current colours, so mColors never becomes empty, which
		// the modulo in dispatchDraw needs.
		if (colorResIds == null || colorResIds.length == 0) {
			return;
		}
		int[] colors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			// Ids are turned into colours once here instead of on every frame.
			colors[i] = getResources().getColor(colorResIds[i]);
		}
		mColors = colors;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Padding is subtracted and clamped at zero, and every child is forced to exactly that
		// size, whatever its layout params ask for.
		int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// l, t, r and b are in the parent's coordinates, while children are placed relative to
			// this view, hence r - l and b - t.
			getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
					r - l - getPaddingRight(), b - t - getPaddingBottom());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mTarget = getChildCount() > 0 ? getChildAt(0) : null;
		// Nothing is intercepted while disabled or refreshing, so the child keeps scrolling.
		if (!isEnabled() || mRefreshing || mTarget == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// The tracked pointer can be missing, for example after resetDrag cleared it; such a
			// move is ignored.
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0) {
				return false;
			}
			startDragIfNeeded(ev.getY(index));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			resetDrag();
			break;
		}
		// Once a pull has started, interception takes the rest of the gesture from the child and
		// sends it to onTouchEvent.
		return mDragEdge != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read again here because events can reach this method without an interception pass, for
		// example when no child takes the down.
		mTarget = getChildCount() > 0 ? getChildAt(0) : null;
		if (!isEnabled() || mRefreshing || mTarget == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0) {
				return false;
			}
			float y = ev.getY(index);
			startDragIfNeeded(y);
			if (mDragEdge != null) {
				// Example: a down at y 100 with slop 16 starts the pull at 116; the finger at 276
				// gives (276 - 116) * 0.5 = 80 px.
				float pulled = (y - mInitialMotionY) * DRAG_RATE;
				// A pull toward either edge yields a positive value; moving back past the start
				// clamps at 0 instead of going negative.
				mDragOffset = Math.max(0, mDragEdge == SwipyRefreshLayoutDirection.TOP ? pulled : -pulled);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
			// The edge is saved because resetDrag below clears mDragEdge before the listener is
			// called.
			SwipyRefreshLayoutDirection edge = mDragEdge;
			boolean trigger = edge != null && mDragOffset >= mTriggerDistance;
			resetDrag();
			if (trigger) {
				// Set before the listener runs, so a listener that calls setRefreshing(false) at
				// once ends the refresh.
				mRefreshing = true;
				mRefreshEdge = edge;
				if (mListener != null) {
					if (edge == SwipyRefreshLayoutDirection.TOP) {
						// The top edge goes to onRefresh and the bottom edge to onLoad; both
						// receive the edge's ordinal.
						mListener.onRefresh(edge.ordinal());
					} else {
						mListener.onLoad(edge.ordinal());
					}
				}
			}
			// Returning false on up ends this view's part in the gesture.
			return false;
		case MotionEvent.ACTION_CANCEL:
			resetDrag();
			return false;
		}
		// Returning true, on the down above all, makes the rest of the gesture arrive here.
		return true;
	}

	/** Ends any pull and hides its spinner. */
	private void resetDrag() {
		// The redraw removes the pull spinner; while refreshing, the turning spinner is still
		// drawn.
		mDragEdge = null;
		mDragOffset = 0;
		mActivePointerId = INVALID_POINTER;
		invalidate();
	}

	private void startGesture(MotionEvent ev) {
		// Tracks the gesture's first pointer; later moves read their Y through this id.
		mActivePointerId = ev.getPointerId(0);
		mInitialDownY = ev.getY();
		mDragEdge = null;
		mDragOffset = 0;
	}

	/** Starts a pull once the finger moved past the slop towards an edge the child is at. */
	private void startDragIfNeeded(float y) {
		// Once an edge is chosen it stays for the rest of the gesture.
		if (mDragEdge != null) {
			return;
		}
		float dy = y - mInitialDownY;
		// A downward move pulls the top edge only when the child cannot scroll further up; an
		// upward move pulls the bottom edge only when it cannot scroll further down.
		if (dy > mTouchSlop && !canChildScroll(-1)) {
			mDragEdge = SwipyRefreshLayoutDirection.TOP;
			// The start moves by the slop, so the offset grows from zero instead of jumping by the
			// slop.
			mInitialMotionY = mInitialDownY + mTouchSlop;
		} else if (dy < -mTouchSlop && !canChildScroll(1)) {
			mDragEdge = SwipyRefreshLayoutDirection.BOTTOM;
			mInitialMotionY = mInitialDownY - mTouchSlop;
		}
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int pointerIndex = ev.getActionIndex();
		if (ev.getPointerId(pointerIndex) == mActivePointerId) {
			// When the tracked finger lifts, tracking moves to pointer index 0 or 1, whichever is
			// the other, and the offset is then measured from that finger's Y against the same
			// start.
			int newIndex = pointerIndex == 0 ? 1 : 0;
			mActivePointerId = ev.getPointerId(newIndex);
		}
	}

	/** Whether the child can still scroll up (direction -1) or down (1). */
	private boolean canChildScroll(int direction) {
		// Lists are judged by their visible rows and padding instead of through
		// canScrollVertically.
		if (mTarget instanceof AbsListView) {
			AbsListView list = (AbsListView) mTarget;
			int count = list.getChildCount();
			// An empty list counts as unable to scroll either way, so both pulls are allowed.
			if (count == 0) {
				return false;
			}
			if (direction < 0) {
				// At the top means item 0 is visible and its top is not above the top padding.
				return list.getFirstVisiblePosition() > 0
						|| list.getChildAt(0).getTop() < list.getPaddingTop();
			}
			// At the bottom means the last item is visible and its bottom is not below the bottom
			// padding.
			return list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
		}
		// Other children answer through View.canScrollVertically, where a negative direction means
		// up.
		return mTarget.canScrollVertically(direction);
	}

	/** Draws the spinner over the child: growing with the pull, turning while refreshing. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float progress;
		SwipyRefreshLayoutDirection edge;
		if (mRefreshing) {
			progress = 1f;
			edge = mRefreshEdge;
		} else if (mDragEdge != null && mDragOffset > 0) {
			// Example with a 128 px trigger: 64 px of pull gives progress 0.5, and anything past
			// 128 px gives 1.
			progress = Math.min(1f, mDragOffset / mTriggerDistance);
			edge = mDragEdge;
		} else {
			return;
		}
		// The centre moves from just outside the edge to three radii inside it.
		float inset = mRadius * (5 * progress - 2);
		float cx = getWidth() / 2f;
		// Example with a 24 px radius: progress 0 puts the centre 48 px outside the edge, 0.5 puts
		// it 12 px inside and 1 puts it 72 px inside; for the bottom edge the inset is counted up
		// from the height.
		float cy = edge == SwipyRefreshLayoutDirection.BOTTOM ? getHeight() - inset : inset;
		long time = SystemClock.uptimeMillis();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		// A white disc 1.6 radii wide sits behind the arc, so the arc stays visible over the list.
		canvas.drawCircle(cx, cy, mRadius * 1.6f, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		// While refreshing the colour moves to the next entry of mColors every 600 ms; during a
		// pull the first colour is used.
		mPaint.setColor(mColors[mRefreshing ? (int) (time / 600 % mColors.length) : 0]);
		mArcRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		// While refreshing the arc's start turns a full 360 degrees each second (0.36 per ms) with
		// a fixed 270 degree sweep; during a pull it starts at the top (-90) and sweeps up to 300
		// degrees with progress.
		float start = mRefreshing ? (time % 1000) * 0.36f : -90f;
		canvas.drawArc(mArcRect, start, mRefreshing ? 270f : 300f * progress, false, mPaint);
		if (mRefreshing) {
			// Asks for the next frame, so the spinner keeps turning without a separate animator
			// and stops once mRefreshing is false.
			postInvalidateOnAnimation();
		}
	}

}
