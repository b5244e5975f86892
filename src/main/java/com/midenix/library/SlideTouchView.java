/*
 * ViewDragHelper drags the foreground sideways over the background, between 0 (closed) and the
 * background's width times directionFactor (open). Touch events go to the helper, and
 * computeScroll keeps its settle animation running. open and close either animate the foreground
 * or move it at once. The state listener hears beforeOpen, foreground clicks while closed, and, on
 * the immediate path, onOpened or onClosed.
 */
package com.midenix.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可滑动的列表项：第一个子视图是背景（如删除按钮），第二个是前景。前景向左拖开后露出右侧的背景。
 */
public class SlideTouchView extends FrameLayout implements SlideItem {

	View foregroundView;
	View backgroundView;
	SlideStateListener slideStateListener;
	final ViewDragHelper dragHelper;
	/** -1: the foreground moves left and the background sits at the right edge. */
	int directionFactor = -1;
	private int position;

	public SlideTouchView(Context context) {
		this(context, null);
	}

	public SlideTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new SlideDragCallback(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backgroundView = getChildAt(0);
		foregroundView = getChildAt(1);
		foregroundView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on an open item only closes it.
				if (isOpen()) {
					close();
				} else if (slideStateListener != null) {
					slideStateListener.onForegroundViewClick(SlideTouchView.this, v);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// FrameLayout's layout puts the foreground back at its resting place, so the current
		// offset is read first and reapplied after super.onLayout.
		int offset = foregroundView.getLeft();
		super.onLayout(changed, left, top, right, bottom);
		if (directionFactor < 0) {
			// Pins the background to the right edge; for example, a 200-wide background in a
			// 1080-wide item spans 880 to 1080.
			backgroundView.layout(getWidth() - backgroundView.getMeasuredWidth(), backgroundView.getTop(),
					getWidth(), backgroundView.getBottom());
		}
		// A new layout keeps an open item open.
		foregroundView.offsetLeftAndRight(offset);
	}

	/** The foreground's left edge limited to the span between closed and fully open. */
	int clampOffset(float left) {
		int open = backgroundView.getMeasuredWidth() * directionFactor;
		// With a 200-pixel background, open is -200 and the result stays in [-200, 0]: -250 gives
		// -200, 30 gives 0, and -80 stays -80.
		return (int) Math.max(Math.min(0, open), Math.min(Math.max(0, open), left));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view, so the helper sees
		// every move.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean isOpen() {
		// Any offset counts as open, including a partial drag.
		return foregroundView.getLeft() != 0;
	}

	@Override
	public void open(boolean... isSmoothScroll) {
		if (slideStateListener != null) {
			slideStateListener.beforeOpen(this);
		}
		moveTo(backgroundView.getMeasuredWidth() * directionFactor, isSmoothScroll);
	}

	@Override
	public void close(boolean... isSmoothScroll) {
		moveTo(0, isSmoothScroll);
	}

	private void moveTo(int left, boolean... isSmoothScroll) {
		// Smooth is the default: no argument, or an explicit null array, means animate.
		boolean smooth = isSmoothScroll == null || isSmoothScroll.length == 0 || isSmoothScroll[0];
		// An item that has not been laid out yet is moved at once instead of animated.
		if (smooth && getWidth() > 0) {
			if (dragHelper.smoothSlideViewTo(foregroundView, left, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
			// The animated path returns without calling the listener here.
			return;
		}
		foregroundView.offsetLeftAndRight(left - foregroundView.getLeft());
		if (slideStateListener != null) {
			if (left == 0) {
				slideStateListener.onClosed(this);
			} else {
				slideStateListener.onOpened(this);
			}
		}
	}

	@Override
	public View getForegroundView() {
		return foregroundView;
	}

	@Override
	public View getBackgroundView() {
		return backgroundView;
	}

	@Override
	public int getPostion() {
		return position;
	}

	@Override
	public void setPostion(int postion) {
		this.position = postion;
	}

	@Override
	public void setOnSlideStateListener(SlideStateListener listener) {
		this.slideStateListener = listener;
	}
}
