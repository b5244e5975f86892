/*
 * Drives the drag of a slide item's foreground view. Only the foreground of an enabled item can be
 * captured, it moves only horizontally, and its range is the background's measured width. On each
 * move the listener's clamping hook runs before the offset is clamped. Each position change
 * reports onClosed at offset 0 and onOpened at full width. On release the callback projects where
 * the fling would land and smoothly slides the foreground either fully open or back to 0.
 */
package com.midenix.library;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * 拖动适配器，根据拖出的位置确定是否需要打开
 */
class SlideDragCallback extends ViewDragHelper.Callback {
	final SlideTouchView slideTouchView;

	SlideDragCallback(SlideTouchView slideTouchView) {
		this.slideTouchView = slideTouchView;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		//适用于前景被拖动
		return slideTouchView.isEnabled() && child == slideTouchView.foregroundView;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return slideTouchView.backgroundView.getMeasuredWidth();
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// 建议:关闭其他展开的滑动项
		if (slideTouchView.slideStateListener != null) {
			slideTouchView.slideStateListener.clamping(slideTouchView);
		}
		return slideTouchView.clampOffset(left);
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		// Pins vertical movement to zero so the foreground stays on its row.
		return 0;
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		// Projects the release point as left plus a tenth of the velocity, then opens if the
		// clamped result passes half the background width, using integer division. Example: width
		// 200, left -80 and xvel -1000 give -180; if clampOffset keeps that value, 180 > 100 and
		// the view slides open.
		if (Math.abs(slideTouchView.foregroundView.getLeft()) != 0
				|| Math.abs(slideTouchView.foregroundView.getLeft()) != slideTouchView.backgroundView
						.getMeasuredWidth()) {
			//为了滑动的流畅，依据速度，近似确定移动位置
			float xv = slideTouchView.foregroundView.getLeft() + 0.1f * xvel;
			//根据拖动最终位置，判断该打开还是关闭
			boolean isOpen = Math.abs(slideTouchView.clampOffset(xv)) > slideTouchView.backgroundView
					.getMeasuredWidth() / 2;
			slideTouchView.dragHelper.smoothSlideViewTo(slideTouchView.foregroundView, isOpen ? slideTouchView.backgroundView
					.getMeasuredWidth() * slideTouchView.directionFactor : 0, 0);
			slideTouchView.postInvalidate();
		}
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		super.onViewPositionChanged(changedView, left, top, dx, dy);
		if (changedView == slideTouchView.foregroundView
				&& slideTouchView.getParent() != null) {
			// While the foreground is displaced, the parent is told not to intercept touches, so a
			// scrolling list cannot take over the gesture mid-slide.
			slideTouchView.getParent()
					.requestDisallowInterceptTouchEvent(slideTouchView.foregroundView.getLeft() != 0);
		}
		if (slideTouchView.slideStateListener != null) {
			// 通过判断左位移的量，分别调用打开，关闭方法
			if (left == 0) {
				slideTouchView.slideStateListener.onClosed(slideTouchView);
			} else if (Math.abs(left) == slideTouchView.backgroundView.getMeasuredWidth()) {
				slideTouchView.slideStateListener.onOpened(slideTouchView);
			}
		}
	}

}
