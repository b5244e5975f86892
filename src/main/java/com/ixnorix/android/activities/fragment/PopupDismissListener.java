/*
 * Runs when a filter tree popup closes. It reads the product count text: with no results it clears
 * the node's whole subtree and unselects the node, and otherwise it reloads the product list. It
 * then restyles the chip from ChildIsSelect: blue with an up arrow when a descendant holds 1, gray
 * with a down arrow otherwise.
 */
package com.ixnorix.android.activities.fragment;

import android.widget.PopupWindow;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.bumptech.glide.Glide;

import datetime.util.StringUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ProductFilterFragment.FilterAdapter adapter;
    final FilterNode node;
    final ProductFilterFragment.FilterAdapter.FilterViewHolder holder;

    PopupDismissListener(ProductFilterFragment.FilterAdapter adapter, FilterNode node,
                         ProductFilterFragment.FilterAdapter.FilterViewHolder holder) {
        this.adapter = adapter;
        this.node = node;
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        String str = adapter.owner.productListViews.getProductCountString();
        // A null or empty count text, or the fixed label carrying a count of 0, means the chosen
        // filters matched nothing.
        if (StringUtils.isEmpty(str) || str.equals("探索0个活动")) {
            // After this every descendant is 0, so the check below takes the gray branch in this
            // case.
            adapter.owner.clearChildTags(node.getChildren());
            node.setSelected(0);
            adapter.owner.productListViews.refreshHeader(true);
            adapter.owner.productListViews.setProductCount(new ProductCountListener(this));
        } else {
            adapter.owner.productListViews.loadProductList();
        }
        if (adapter.owner.ChildIsSelect(node)) {
            Glide.with(adapter.owner.context).load(R.drawable.wanle_blue_up).into(holder.iconView);
            holder.nameView.setTextColor(adapter.owner.getResources().getColor(R.color.itrip_blue_color));
            // node.selected is written again here, so the value set earlier in this method only
            // lasts until this step.
            node.setSelected(1);
        } else {
            Glide.with(adapter.owner.context).load(R.drawable.wanle_gray_down).into(holder.iconView);
            holder.nameView.setTextColor(adapter.owner.getResources().getColor(R.color.c55555));
            node.setSelected(0);
        }
    }
}
