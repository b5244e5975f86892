package com.midenix.library;

import android.view.View;

/**
 * 通用的滑动状态监听
 */

public interface SlideStateListener<T extends SlideItem> {
	/**
	 * 滑动项已展开
	 * 
	 * @param slider 被滑动的项
	 */
	public void onOpened(T slider);

	/**
	 * Called when the foreground returns to left 0.
	 */
	public void onClosed(T slider);

	/**
	 * 打开之前回调
	 * 
	 * @param slider
	 */
	public void beforeOpen(T slider);

	/**
	 * 滑动过程回调
	 * 
	 * @param slider
	 */
	public void clamping(T slider);

	/**
	 * clickView is the child that received the click.
	 */
	public void onForegroundViewClick(T slider, View clickView);
}
