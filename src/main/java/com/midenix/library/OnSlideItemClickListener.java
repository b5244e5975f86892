package com.midenix.library;

import android.view.View;

/**
 * For a foreground click, onClick is called first and onItemClick second, with the same view and
 * position.
 */
public interface OnSlideItemClickListener {
    /**
     * 整个列表项点击回调
     * @param slide
     * @param v
     * @param position
     */
    void onItemClick(SlideItem slide, View v, int position);

    /**
     * 列表项绑定Id组件点击事件回调
     * @param slide
     * @param v
     * @param position
     */
    void onClick(SlideItem slide, View v, int position);
}
