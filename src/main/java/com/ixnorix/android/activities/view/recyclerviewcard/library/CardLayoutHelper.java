/*
 * Sizes and spaces the cards of a horizontal RecyclerView so one card fills a page while slivers
 * of its neighbours stay visible. onCreateViewHolder fixes each item's width from the parent
 * width. onBindViewHolder then gives every item side padding, and adds an outer margin only to the
 * first and last items so they can still sit centred. Both settings are in dp and are converted
 * with ScreenUtils.dip2px at use, so the setters affect only holders created or bound afterwards.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tp.common.ScreenUtils;

public class CardLayoutHelper {
  private int pagePadding = 15;// dp
  /**
   * Width in dp of the neighbouring card peeking in at each side; it is subtracted twice from the
   * card width and added to pagePadding for the end margins.
   */
  private int showLeftCardWidth = 15;// dp

  public void onCreateViewHolder(ViewGroup parent, View view) {
    // 横向布局item宽度，（RecyclerView宽度-两边padding值）就可以显示一页一个item
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
    // Card width is the parent width minus (padding + peek width) on both sides; with the defaults
    // 15 + 15 dp that is the parent width minus 60 dp in px. It uses the parent's width at the
    // moment the holder is created.
    lp.width = parent.getWidth() - ScreenUtils.dip2px((pagePadding + showLeftCardWidth) * 2);
    view.setLayoutParams(lp);
  }

  /**
   * @param view     item视图
   * @param position item位置
   * @param mCount   左：第一个item的左边距为pagePadding + showLeftCardWidth 因为要显示左边card宽度+page之间的间距 右：同上
   */
  public void onBindViewHolder(View view, int position, int mCount) {
    int pagePadding = ScreenUtils.dip2px(this.pagePadding);
    view.setPadding(pagePadding, 0, pagePadding, 0);
    // Only position 0 gets a left margin and only position mCount - 1 gets a right margin, each
    // padding + peek width in px; with a single item both apply, and middle items get zero
    // margins.
    applyMargins(view, position == 0 ? pagePadding + ScreenUtils.dip2px(showLeftCardWidth) : 0, 0, position == mCount - 1 ?
                                                                                                    pagePadding + ScreenUtils.dip2px(showLeftCardWidth) :
                                                                                                    0, 0);
  }

  private void applyMargins(View view, int left, int top, int right, int bottom) {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // Calling setLayoutParams requests a new layout, so it is skipped when all four margins
    // already match, as on a plain rebind.
    if (params.leftMargin != left || params.topMargin != top || params.rightMargin != right || params.bottomMargin != bottom) {
      params.setMargins(left, top, right, bottom);
      view.setLayoutParams(params);
    }
  }

  public void setPagePadding(int pagePadding) {
    this.pagePadding = pagePadding;
  }

  public void setShowLeftCardWidth(int showLeftCardWidth) {
    this.showLeftCardWidth = showLeftCardWidth;
  }

}
