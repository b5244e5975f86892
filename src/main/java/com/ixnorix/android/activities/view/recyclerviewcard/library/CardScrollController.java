package com.ixnorix.android.activities.view.recyclerviewcard.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Drives a horizontal card list: it keeps the scroll offset, snaps to a card unless resting at an
 * end, and shrinks the cards beside the centre one.
 */
public class CardScrollController {

  private static final float SIDE_SCALE = 0.9f;

  RecyclerView recyclerView;
  ToggleSnapHelper toggleHelper = new ToggleSnapHelper();
  int pagePadding = 15;// dp
  int showLeftCardWidth = 15;// dp
  int containerWidth;
  int cardWidth;
  int itemWidth;
  int scrollOffset;
  int targetPosition;

  public void attachToRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    recyclerView.addOnScrollListener(new CardScrollListener(this, recyclerView));
    toggleHelper.attachToRecyclerView(recyclerView);
    recyclerView.post(new CardWidthUpdater(this));
  }

  public void setTargetPosition(int targetPosition) {
    this.targetPosition = targetPosition;
  }

  int offsetForPosition(int position) {
    return position * itemWidth;
  }

  /**
   * The card nearest the current offset becomes the target, so a width change scrolls back to it.
   */
  void updateCardPadding() {
    if (itemWidth > 0) {
      targetPosition = Math.round((float) scrollOffset / itemWidth);
    }
  }

  /**
   * Cards are drawn at full size in the middle and at SIDE_SCALE one card away from it.
   */
  void updateCardScale() {
    if (recyclerView == null || itemWidth <= 0) {
      return;
    }
    float center = recyclerView.getWidth() / 2f;
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      float distance = Math.min(1f, Math.abs(child.getLeft() + child.getWidth() / 2f - center) / itemWidth);
      float scale = 1f - (1f - SIDE_SCALE) * distance;
      child.setScaleY(scale);
    }
  }
}
