/*
 * Operations a slide row exposes: open and close with optional animation, access to its foreground
 * and background views, its list position, and a listener for its state changes.
 */
package com.midenix.library;

import android.view.View;

/**
 * 滑动项能做的操作
 */

public interface SlideItem {

    public abstract boolean isOpen();

    /**
     * 展开,参数可设置是否带有动画，默认有
     *
     * @param isSmoothScroll
     */
    public abstract void open(boolean... isSmoothScroll);

    /**
     * 关闭,参数可设置是否带有动画，默认有
     *
     * @param isSmoothScroll
     */
    public abstract void close(boolean... isSmoothScroll);

    public abstract View getForegroundView();

    public abstract View getBackgroundView();

    /**
     * OpenedItemsTracker passes this value as the position argument of both click callbacks.
     */
    public abstract int getPostion();

    /**
     * 设置列表项的位置属性
     * @param postion
     */
    public abstract void setPostion(int postion);

    /**
     * 设置滑动事件监听
     * @param listener
     */
    public abstract void setOnSlideStateListener(SlideStateListener listener);
}
