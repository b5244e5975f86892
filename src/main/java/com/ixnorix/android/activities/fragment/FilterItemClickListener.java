/*
 * Handles a tap on one chip in the horizontal filter row. Chips with children open a tree popup
 * through showPopWindow. Leaf chips toggle their own selected value, then the fragment's root node
 * is re-marked from its descendants, and the product list header is refreshed and tracked.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FilterItemClickListener implements View.OnClickListener {
    final ProductFilterFragment.FilterAdapter adapter;
    final int position;
    final boolean hasChildren;
    final ProductFilterFragment.FilterAdapter.FilterViewHolder holder;

    FilterItemClickListener(ProductFilterFragment.FilterAdapter adapter,
                            int position, boolean hasChildren,
                            ProductFilterFragment.FilterAdapter.FilterViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.hasChildren = hasChildren;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The scroll position is reported before either branch runs.
        adapter.owner.productListViews.setScrollPostion(position);
        FilterNode filterNode = adapter.children.get(position);
        if (hasChildren) {
            holder.nameView.setTextColor(adapter.owner.getResources().getColor(R.color.itrip_blue_color));
            Glide.with(adapter.owner.context).load(R.drawable.wanle_blue_down).into(holder.iconView);
            adapter.showPopWindow(filterNode.getMultiSelect(), filterNode, holder);
        } else {
            // A leaf toggles between 0 and 1, and any non-zero value, including 2, is treated as
            // selected and cleared. In single-select mode (multiSelect 0), all leaf siblings are
            // cleared first: with A selected, tapping B leaves only B selected, and tapping A
            // again leaves none.
            if (filterNode.getSelected() == 0) {
                if (adapter.multiSelect == 0) {
                    adapter.resetChildren();
                }
                filterNode.setSelected(1);
            } else {
                if (adapter.multiSelect == 0) {
                    adapter.resetChildren();
                }
                filterNode.setSelected(0);
            }
            // The root node's flag follows ChildIsSelect, so it becomes 1 only when some
            // descendant holds the value 1.
            if (adapter.owner.ChildIsSelect(adapter.owner.filterNode)) {
                adapter.owner.filterNode.setSelected(1);
            } else {
                adapter.owner.filterNode.setSelected(0);
            }
            adapter.owner.productListViews.setNoFilter(true);
            adapter.owner.productListViews.GrowingIoTrackTag("", filterNode.getName());
            adapter.owner.productListViews.refreshHeader(true);
            // Every chip is redrawn because resetChildren may have changed siblings other than the
            // tapped one.
            adapter.self.notifyDataSetChanged();
        }
    }
}
