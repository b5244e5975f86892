/*
 * A RecyclerView view holder that only wraps its item view and keeps a reference to the
 * HeaderFooterWrapAdapter that created it.
 */
package com.ixnorix.android.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
  final HeaderFooterWrapAdapter adapter;

  RecyclerItemViewHolder(HeaderFooterWrapAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
  }
}
