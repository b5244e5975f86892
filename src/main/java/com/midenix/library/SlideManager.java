/*
 * Adapter-side contract for slide rows: it binds each row view's position and state listener,
 * supplies click-bound view ids, takes a click listener and closes all rows.
 */
package com.midenix.library;

import android.view.View;

public interface SlideManager {

    /**
     * 设置列表项位置属性
     * @param slideItemView
     * @param position
     */
    void bindSlidePosition(View slideItemView, int position);

    /**
     * 设置滑动监听
     * @param slideItemView
     */
    void bindSlideState(View slideItemView);

    int[] getBindOnClickViewsIds();

    void setOnClickSlideItemListener(OnSlideItemClickListener onClickSlideItemListener);

    /**
     * 关闭全部滑动项
     */
    void closeAll();

}
