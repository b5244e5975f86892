/*
 * Recomputes the controller's container, card and item widths from the RecyclerView's current
 * width, using the same dp formula as the layout helper. It then scrolls back to the target
 * position and refreshes padding, since the old offsets no longer fit.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.library;

import com.tp.common.ScreenUtils;

class CardWidthUpdater implements Runnable {
  final CardScrollController controller;

  CardWidthUpdater(CardScrollController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    this.controller.containerWidth = controller.recyclerView.getWidth();
    this.controller.cardWidth = controller.containerWidth - ScreenUtils.dip2px((controller.pagePadding + controller.showLeftCardWidth) * 2);
    this.controller.itemWidth = controller.cardWidth;
    controller.recyclerView.smoothScrollToPosition(controller.targetPosition);// 重置width后，需要重新调整偏移
    controller.updateCardPadding();
  }
}
