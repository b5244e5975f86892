/*
 * Keeps a card scroller's shared state in step with the RecyclerView. Every horizontal scroll
 * delta is added to the controller's offset, and card scale and padding are refreshed after it.
 * When scrolling comes to rest, the snap helper is switched off at either end of the list.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.library;

import android.support.v7.widget.RecyclerView;

class CardScrollListener extends RecyclerView.OnScrollListener {
  final CardScrollController controller;
  final RecyclerView         recyclerView;

  CardScrollListener(CardScrollController controller, RecyclerView recyclerView) {
    this.controller = controller;
    this.recyclerView = recyclerView;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      // At rest, snapping is disabled when the offset is exactly 0 or exactly the last item's
      // offset, so the end cards are not pulled; any other state, including a scroll in progress,
      // re-enables it.
      controller.toggleHelper.disabled = controller.scrollOffset == 0 || controller.scrollOffset == controller.offsetForPosition(this.recyclerView.getAdapter()
                                                                                                                                          .getItemCount() - 1);
    } else {
      controller.toggleHelper.disabled = false;
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // dx is relative, so this sum matches the true offset only if every scroll since offset zero
    // passes through here.
    controller.scrollOffset += dx;
    controller.updateCardScale();
    controller.updateCardPadding();
  }
}
