/*
 * Makes header and footer positions of a HeaderFooterWrapAdapter fill a whole grid row, while
 * other items take one span; with a span count of 3, a header uses 3 spans and each item uses 1.
 */
package com.ixnorix.android.activities.adapter;

import android.support.v7.widget.GridLayoutManager;

class FullSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final HeaderFooterWrapAdapter adapter;
  final GridLayoutManager layoutManager;

  FullSpanSizeLookup(HeaderFooterWrapAdapter adapter, GridLayoutManager layoutManager) {
    this.adapter = adapter;
    this.layoutManager = layoutManager;
  }

  @Override public int getSpanSize(int position) {
    return (adapter.isHeaderViewPos(position) || adapter.isFooterViewPos(position)) ? layoutManager.getSpanCount() : 1;
  }
}
